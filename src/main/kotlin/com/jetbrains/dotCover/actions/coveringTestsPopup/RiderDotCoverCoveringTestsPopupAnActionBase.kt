/*
 * Base for covering-tests popup actions. Subclasses supply the tests through getTests, and update,
 * after the inherited check, disables the action when that list is null or empty.
 */
package com.jetbrains.dotCover.actions.coveringTestsPopup

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.actions.RiderDotCoverContextAnActionBase
import com.jetbrains.rider.model.RdDotCoverCoveringTestId

abstract class RiderDotCoverCoveringTestsPopupAnActionBase(backendId: String) : RiderDotCoverContextAnActionBase(backendId) {
  abstract fun getTests(e: AnActionEvent): List<RdDotCoverCoveringTestId>?

  /**
   * Enabled only when there are tests to act on.
   */
  override fun update(e: AnActionEvent) {
    super.update(e)
    if (e.presentation.isVisible)
      e.presentation.isEnabled = !getTests(e).isNullOrEmpty()
  }
}
