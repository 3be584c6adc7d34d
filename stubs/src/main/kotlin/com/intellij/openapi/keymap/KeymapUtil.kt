// Stand-in for the host: the keymap is what plugin.xml binds.
package com.intellij.openapi.keymap

import com.intellij.openapi.actionSystem.AnAction

object KeymapUtil {
  fun getFirstKeyboardShortcutText(action: AnAction): String = action.shortcutSet.firstOrNull() ?: ""
}
