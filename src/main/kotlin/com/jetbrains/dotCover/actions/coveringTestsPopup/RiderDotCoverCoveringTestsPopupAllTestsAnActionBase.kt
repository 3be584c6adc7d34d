/*
 * Supplies the covering-tests popup base with the test list stored under ALL_COVERING_TESTS in the
 * data context, cast to test ids; it yields null when that key is absent.
 */
package com.jetbrains.dotCover.actions.coveringTestsPopup

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.actions.frontendDataContext.RiderDotCoverDataKeys
import com.jetbrains.rider.model.RdDotCoverCoveringTestId

abstract class RiderDotCoverCoveringTestsPopupAllTestsAnActionBase(backendId: String) :
  RiderDotCoverCoveringTestsPopupAnActionBase(backendId) {

  @Suppress("UNCHECKED_CAST")
  override fun getTests(e: AnActionEvent): List<RdDotCoverCoveringTestId>? =
    e.getData(RiderDotCoverDataKeys.ALL_COVERING_TESTS) as List<RdDotCoverCoveringTestId>?
}
