/*
 * Fills the coverage tool window with a solution coverage panel bound to the project's lifetime,
 * the backend's browser view model and the workspace map. It also gives projects a helper that
 * activates the window by its id.
 */
package com.jetbrains.dotCover.ui.solutionCoverage

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.dotCover.RiderDotCoverService

// The id that plugin.xml registers the tool window under; it is also its stripe title.
private const val COVERAGE_TOOL_WINDOW_ID = "Unit Tests Coverage"

class RiderDotCoverSolutionCoverageToolWindowFactory : ToolWindowFactory {
    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        val service = RiderDotCoverService.getInstance(project)
        toolWindow.component.add(RiderDotCoverSolutionCoverageToolWindowPanel(
            project.lifetime, service.solutionCoverageBrowser, service.workspaces, project))
    }
}

fun Project.showCoverageToolWindow() {
    // Does nothing when no tool window is registered under that id.
    ToolWindowManager.getInstance(this).getToolWindow(COVERAGE_TOOL_WINDOW_ID)?.activate(null)
}
