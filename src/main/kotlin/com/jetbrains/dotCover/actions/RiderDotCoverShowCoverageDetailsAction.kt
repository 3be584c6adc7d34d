/*
 * Opens the coverage tool window for the event's project when the action runs; events without a
 * project do nothing.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.ui.solutionCoverage.showCoverageToolWindow

class RiderDotCoverShowCoverageDetailsAction : RiderDotCoverAnActionBase() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    project.showCoverageToolWindow()
  }
}
