/*
 * Decides which data constants the frontend attaches to an action's data context. The single
 * shared coverage constant is supplied while the pseudo tool window mode is on, or when the
 * context's tool window has the coverage stripe title; otherwise nothing is supplied. The mode
 * flag lives in the companion, so every instance shares it.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.jetbrains.rdclient.actions.FrontendDataConstantProvider
import com.jetbrains.rider.model.RdDataConstant
import com.jetbrains.rider.model.RdDotCoverDataConstant

class RiderDotCoverDataConstantProvider : FrontendDataConstantProvider {
  companion object {
    private var pseudoToolWindowActivatedMode = false
    private val solutionCoverageConstant = RdDotCoverDataConstant()

    fun getSolutionCoverageConstant() = solutionCoverageConstant

    /**
     * Calls must be paired with exitPseudoToolWindowActivatedMode, because entering twice without
     * exiting throws.
     */
    fun enterPseudoToolWindowActivatedMode() {
      if (pseudoToolWindowActivatedMode)
        throw Exception("Previous RiderDotCoverDataConstantProvider wasn't close properly")
      pseudoToolWindowActivatedMode = true
    }

    fun exitPseudoToolWindowActivatedMode() {
      pseudoToolWindowActivatedMode = false
    }

    fun isRiderDotCoverSolutionCoverageToolWindow(dataContext: DataContext): Boolean {
      val tw = PlatformDataKeys.TOOL_WINDOW.getData(dataContext)
      return tw != null && tw.stripeTitle == "Unit Tests Coverage"
    }
  }

  override fun getDataConstants(dataContext: DataContext): List<RdDataConstant> {
    if (pseudoToolWindowActivatedMode || isRiderDotCoverSolutionCoverageToolWindow(dataContext)) {
      return listOf(solutionCoverageConstant)
    }
    return emptyList()
  }
}
