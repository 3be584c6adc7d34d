// Stand-in for the host: what the unit-test runner asks for its run actions.
package com.jetbrains.rider.unitTesting.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.extensions.ExtensionPointName
import javax.swing.JComponent

interface RiderUnitTestActionsProvider {
  fun getRunContextAction(inToolWindow: Boolean, component: JComponent?): AnAction?
  fun getRunCurrentSessionAction(inToolWindow: Boolean, component: JComponent?): AnAction?
  fun getRunSolutionAction(inToolWindow: Boolean, component: JComponent?): AnAction?

  companion object {
    val EP_NAME = ExtensionPointName<RiderUnitTestActionsProvider>("unitTestActionsProvider")
  }
}
