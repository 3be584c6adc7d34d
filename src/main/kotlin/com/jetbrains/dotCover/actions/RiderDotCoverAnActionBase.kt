/*
 * Base for coverage actions handled in the frontend: update shows and enables them only while
 * coverage is available, and subclasses may narrow enabling afterwards.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.dotCover.RiderDotCoverService

abstract class RiderDotCoverAnActionBase : DumbAwareAction() {
  /**
   * Hidden entirely when coverage is unavailable.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = RiderDotCoverService.isAvailable()
  }
}
