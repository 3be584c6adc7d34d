/*
 * Base for coverage actions bound to a backend action id. The availability check runs before the
 * inherited RiderAnAction update, so that update never runs while coverage is off.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.actions.base.RiderAnAction

abstract class RiderDotCoverAnActionBaseWithBackendUpdate(backendId: String) : RiderAnAction(backendId) {
  /**
   * Hidden when coverage is unavailable; otherwise the backend decides.
   */
  override fun update(e: AnActionEvent) {
    if (!RiderDotCoverService.isAvailable()) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    super.update(e)
  }
}
