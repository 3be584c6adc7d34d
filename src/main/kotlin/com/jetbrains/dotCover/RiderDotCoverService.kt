/*
 * Wraps the project's DotCoverModel service so callers reach the coverage browser view model and
 * the workspace map without touching the model directly. The service itself is looked up once per
 * project through getInstance.
 */
package com.jetbrains.dotCover

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rider.model.DotCoverModel
import com.jetbrains.rider.model.RdDotCoverSolutionCoverageBrowserViewModel
import com.jetbrains.rider.model.RdDotCoverWorkspace
import com.jetbrains.rider.unitTesting.RiderUnitTestCoverageSupport

/**
 * The project's coverage part of the backend model.
 */
class RiderDotCoverService(project: Project) {
  private val model = project.getService(DotCoverModel::class.java)

  /**
   * Both properties read through to the model on every access, so they always reflect what the
   * model holds at that moment.
   */
  val solutionCoverageBrowser: RdDotCoverSolutionCoverageBrowserViewModel
    get() = model.solutionCoverageBrowser

  val workspaces: IViewableMap<String, RdDotCoverWorkspace>
    get() = model.workspaces

  companion object {
    fun getInstance(project: Project): RiderDotCoverService = project.getService(RiderDotCoverService::class.java)

    /**
     * Whether coverage can run here, as the host reports it.
     */
    fun isAvailable(): Boolean = RiderUnitTestCoverageSupport.isAvailable
  }
}
