/*
 * Base for coverage unit test actions; it hides and disables them while the coverage service is
 * unavailable and otherwise defers to the inherited update logic.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.unitTesting.actions.base.RiderUnitTestAnActionBase

abstract class RiderDotCoverUnitTestAnActionBase(backendId: String) : RiderUnitTestAnActionBase(backendId) {
  override fun update(e: AnActionEvent) {
    if (!RiderDotCoverService.isAvailable()) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    super.update(e)
  }
}
