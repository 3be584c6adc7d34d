// Stand-in for the host: a toolbar action that offers the actions of a popup group.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import javax.swing.JComponent

abstract class ComboBoxAction : AnAction() {
  abstract fun createPopupActionGroup(button: JComponent?): DefaultActionGroup

  /**
   * Empty here, whereas the host's combo box opens its popup group when performed.
   */
  override fun actionPerformed(e: AnActionEvent) {}
}
