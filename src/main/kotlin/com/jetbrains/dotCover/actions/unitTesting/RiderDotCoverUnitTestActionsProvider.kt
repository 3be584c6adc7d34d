/*
 * Supplies the unit-test framework with coverage versions of its run-context, run-current-session
 * and run-solution actions. Each method returns null while the coverage service is unavailable.
 * Otherwise it looks the action up by its class simple name. For a tool window it wraps that
 * action around the given component; elsewhere it returns the instance registered with the action
 * manager.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestActionsProvider
import com.jetbrains.rider.unitTesting.actions.helpers.RiderUnitTestActionHelper
import javax.swing.JComponent

class RiderDotCoverUnitTestActionsProvider : RiderUnitTestActionsProvider {
    override fun getRunContextAction(inToolWindow: Boolean, component: JComponent?): AnAction? {
        if (!RiderDotCoverService.isAvailable()) return null

        // In tool-window mode the component must be non-null, because the non-null assertion
        // throws otherwise. Outside a tool window, an action must already be registered under the
        // class simple name, or the lookup assertion throws.
        return if (inToolWindow)
          RiderUnitTestActionHelper.createTwAction(
            RiderDotCoverUnitTestCoverContextAction::class.simpleName!!,
            component!!)
        else
          ActionManager.getInstance().getAction(RiderDotCoverUnitTestCoverContextAction::class.simpleName!!)!!
    }

    override fun getRunCurrentSessionAction(inToolWindow: Boolean, component: JComponent?): AnAction? {
        return if (!RiderDotCoverService.isAvailable()) null
        else if (inToolWindow) RiderUnitTestActionHelper.createTwAction(
          RiderDotCoverUnitTestCoverCurrentSessionAction::class.simpleName!!,
          component!!)
        else ActionManager.getInstance()
          .getAction(RiderDotCoverUnitTestCoverCurrentSessionAction::class.simpleName!!)!!
    }

    override fun getRunSolutionAction(inToolWindow: Boolean, component: JComponent?): AnAction? {
        return if (!RiderDotCoverService.isAvailable()) null
        else if (inToolWindow) RiderUnitTestActionHelper.createTwAction(
          RiderDotCoverUnitTestCoverSolutionAction::class.simpleName!!,
          component!!)
        else ActionManager.getInstance()
          .getAction(RiderDotCoverUnitTestCoverSolutionAction::class.simpleName!!)!!
    }
}
