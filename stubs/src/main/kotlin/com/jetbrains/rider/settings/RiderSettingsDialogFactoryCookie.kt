// Stand-in for the host: the project that the settings dialog opens for, when one is set.
package com.jetbrains.rider.settings

import com.intellij.openapi.project.Project

object RiderSettingsDialogFactoryCookie {
  var project: Project? = null
}
