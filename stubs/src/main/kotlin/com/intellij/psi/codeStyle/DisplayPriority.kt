// Stand-in for the host: where a settings page sorts.
package com.intellij.psi.codeStyle

enum class DisplayPriority { LANGUAGE_SETTINGS }
