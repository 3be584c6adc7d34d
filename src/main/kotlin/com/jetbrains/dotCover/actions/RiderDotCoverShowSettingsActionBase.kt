/*
 * Base for actions that open a settings page by its id: update hides the action while the dotCover
 * service is unavailable, and actionPerformed opens the settings dialog for the event's project.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.NlsContexts
import com.jetbrains.dotCover.RiderDotCoverService

abstract class RiderDotCoverShowSettingsActionBase(
  @NlsContexts.ConfigurableName
  private val settingPageId: String
) : DumbAwareAction() {

  override fun update(e: AnActionEvent) {
    if (!RiderDotCoverService.isAvailable()) {
      // Disabling and hiding together keeps the action out of menus entirely rather than greyed
      // out.
      e.presentation.isEnabledAndVisible = false
      return
    }
    super.update(e)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    ShowSettingsUtil.getInstance().showSettingsDialog(project, settingPageId)
  }

  /**
   * Update runs on a background thread, so the availability check above runs off the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
