// Stand-in for the host: the unit-test runner's helpers and the question it asks about coverage.
package com.jetbrains.rider.unitTesting.actions.helpers

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataManager
import com.intellij.openapi.extensions.ExtensionPointName
import javax.swing.JComponent

interface RiderUnitTestDotCoverActionAvailabilityService {
  val isAvailable: Boolean

  companion object {
    val EP_NAME = ExtensionPointName<RiderUnitTestDotCoverActionAvailabilityService>("unitTestCoverageAvailabilityService")
  }
}

object RiderUnitTestActionHelper {
  /** The registered action [actionId], updated and performed in the data context of [component]. */
  fun createTwAction(actionId: String, component: JComponent): AnAction {
    val action = ActionManager.getInstance().getAction(actionId) ?: throw IllegalArgumentException("No action '$actionId'")
    return object : AnAction(action.templatePresentation.text) {
      override fun actionPerformed(e: AnActionEvent) {
        ActionUtil.invokeAction(action, DataManager.getInstance().getDataContext(component))
      }
    }
  }
}
