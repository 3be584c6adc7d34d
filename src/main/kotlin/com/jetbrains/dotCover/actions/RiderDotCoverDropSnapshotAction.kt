/*
 * Clears the snapshot of the workspace whose id the data context carries under
 * FOCUSED_WORKSPACE_ID, looked up in the project's workspace map. update enables the action only
 * when that workspace currently holds a snapshot. No project, no id or an unknown id all lead to
 * null, and then both methods do nothing.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.dotCover.actions.frontendDataContext.RiderDotCoverDataKeys
import com.jetbrains.rider.model.RdDotCoverWorkspace

/**
 * Drops the snapshot of the focused workspace.
 */
class RiderDotCoverDropSnapshotAction : RiderDotCoverAnActionBase() {
  override fun update(e: AnActionEvent) {
    super.update(e)
    // A hidden action is skipped here, because the base has already set it disabled as well.
    if (e.presentation.isVisible)
      e.presentation.isEnabled = focusedWorkspace(e)?.snapshot?.value != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    focusedWorkspace(e)?.snapshot?.set(null)
  }

  private fun focusedWorkspace(e: AnActionEvent): RdDotCoverWorkspace? {
    val project = e.project ?: return null
    val workspaceId = e.getData(RiderDotCoverDataKeys.FOCUSED_WORKSPACE_ID) ?: return null
    return RiderDotCoverService.getInstance(project).workspaces[workspaceId]
  }
}
