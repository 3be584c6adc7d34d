// Stand-in for the host: its icons, all blank.
package com.intellij.icons

import com.intellij.util.ui.EmptyIcon

object AllIcons {
  object Actions {
    val Menu_saveall = EmptyIcon.ICON_16
  }

  object FileTypes {
    val Any_type = EmptyIcon.ICON_16
    val Html = EmptyIcon.ICON_16
    val Json = EmptyIcon.ICON_16
    val Xml = EmptyIcon.ICON_16
  }

  object General {
    val Locate = EmptyIcon.ICON_16
    val Settings = EmptyIcon.ICON_16
    val Warning = EmptyIcon.ICON_16
  }
}
