// Stand-in for the host: markers of user-visible strings.
package com.intellij.openapi.util

class NlsActions {
  annotation class ActionText

  annotation class ActionDescription
}

class NlsContexts {
  annotation class ConfigurableName
}
