// Stand-in for the host: unit-test actions that run their target in the unit-test runner.
package com.jetbrains.rider.unitTesting.actions.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.unitTesting.RiderUnitTestToolWindowManager
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget

abstract class RiderUnitTestAnActionBase(private val backendId: String) : AnAction() {
  abstract fun getTarget(): RiderUnitTestTarget

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    RiderUnitTestToolWindowManager.getInstance(project).run(backendId, getTarget())
  }
}

abstract class RiderUnitTestTwActionBase(backendId: String, availableInSearchField: Boolean) :
  RiderUnitTestAnActionBase(backendId)
