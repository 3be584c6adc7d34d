// Stand-in for the host: a toolbar action that collapses a tree through its expander.
package com.intellij.ide.actions

import com.intellij.ide.TreeExpander
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class CollapseAllToolbarAction(private val expander: TreeExpander) : AnAction("Collapse All") {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = expander.canCollapse()
  }

  override fun actionPerformed(e: AnActionEvent) = expander.collapseAll()
}
