/*
 * Base for coverage unit test tool window actions; while the coverage service is unavailable,
 * update hides and disables them without consulting the inherited update, which decides in every
 * other case.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.unitTesting.actions.base.RiderUnitTestTwActionBase

abstract class RiderDotCoverUnitTestTwActionBase(backendId: String, availableInSearchField: Boolean = false)
  : RiderUnitTestTwActionBase(backendId, availableInSearchField) {
  override fun update(e: AnActionEvent) {
    if (!RiderDotCoverService.isAvailable()) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    super.update(e)
  }
}
