/*
 * Backs a toggle action bound to one boolean option of the coverage snapshot configuration taken
 * from the event's data context, with each subclass choosing the option through getProperty.
 * isSelected reads that option and setSelected writes it, so the toggle mirrors the shared
 * view-model value.
 */
package com.jetbrains.dotCover.actions.coverageToolbar

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.NlsActions
import com.jetbrains.dotCover.ui.solutionCoverage.RiderDotCoverSolutionCoverageToolWindowPanel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rider.model.RdDotCoverSnapshotConfigurationViewModel

abstract class RiderDotCoverSnapshotConfigurationActionBase(@NlsActions.ActionText text: String) :
  ToggleAction(text), DumbAware {
  protected abstract fun getProperty(configuration: RdDotCoverSnapshotConfigurationViewModel):
    IOptProperty<Boolean>

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    val data =
      e.getData(RiderDotCoverSolutionCoverageToolWindowPanel.coverageSnapshotConfiguration)
    // Both a missing configuration and a property that holds no value yet show as unselected.
    return data?.let { getProperty(it).valueOrDefault(false) } ?: false
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    val data =
      e.getData(RiderDotCoverSolutionCoverageToolWindowPanel.coverageSnapshotConfiguration)
    // With no configuration in the data context, the click changes nothing.
    data?.let { getProperty(it).set(state) }
  }
}
