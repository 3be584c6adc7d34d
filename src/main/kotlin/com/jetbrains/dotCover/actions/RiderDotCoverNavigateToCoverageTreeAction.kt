/*
 * Defines the "Navigate from Editor" coverage tree action, which uses a locate icon.
 */
package com.jetbrains.dotCover.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.actions.base.RiderContextAwareAnAction

class RiderDotCoverNavigateToCoverageTreeAction : RiderContextAwareAnAction("CoverageTree.Locate", "Navigate from Editor",
                                                                            icon = AllIcons.General.Locate) {
  /**
   * Replaces update entirely without calling super, so visibility and enablement depend only on
   * whether the coverage service is available.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = RiderDotCoverService.isAvailable()
  }
}
