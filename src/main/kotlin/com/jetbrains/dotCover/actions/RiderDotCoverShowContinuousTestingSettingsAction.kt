/*
 * Opens the IDE settings dialog at the page named Continuous Testing for the event's project.
 */
package com.jetbrains.dotCover.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction

class RiderDotCoverShowContinuousTestingSettingsAction :
        DumbAwareAction("Continuous Testing Settings...",
                         "",  AllIcons.General.Settings) {

  override fun actionPerformed(e: AnActionEvent) {
    // Without a project, no dialog is shown.
    val project = e.project ?: return
    ShowSettingsUtil.getInstance().showSettingsDialog(project, "Continuous Testing")
  }


  companion object {
    /**
     * Looks the action up by its simple class name, so it must be registered under that id;
     * otherwise the non-null assertion throws.
     */
    fun getInstance(): AnAction =
      ActionManager.getInstance().getAction(RiderDotCoverShowContinuousTestingSettingsAction::class.simpleName!!)!!
  }
}
