package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.dotCover.actions.unitTesting.RiderDotCoverUnitTestCoverContextAction as RiderUnitTestCoverContextAction
import com.jetbrains.dotCover.actions.unitTesting.RiderDotCoverUnitTestCoverCurrentSessionAction as RiderUnitTestCoverCurrentSessionAction
import com.jetbrains.dotCover.actions.unitTesting.RiderDotCoverUnitTestCoverSolutionAction as RiderUnitTestCoverSolutionAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestActionsProvider
import com.jetbrains.rider.unitTesting.actions.helpers.RiderUnitTestActionHelper

import javax.swing.JComponent

/**
 * Every method returns null when dotCover is unavailable, so no coverage actions appear.
 */
class RiderDotCoverUnitTestActionsProvider : RiderUnitTestActionsProvider {
  override fun getRunContextAction(inToolWindow: Boolean, component: JComponent?): AnAction? {
    if (!RiderDotCoverService.isAvailable())
      return null

    // Tool window callers must pass a non-null component; a null one throws at the assertion.
    return if (inToolWindow)
      RiderUnitTestActionHelper.createTwAction(RiderUnitTestCoverContextAction::class.simpleName!!, component!!)
    else
      ActionManager.getInstance().getAction(RiderUnitTestCoverContextAction::class.simpleName!!)!!
  }

  override fun getRunCurrentSessionAction(inToolWindow: Boolean, component: JComponent?): AnAction? {
    if (!RiderDotCoverService.isAvailable())
      return null

    return if (inToolWindow)
      RiderUnitTestActionHelper.createTwAction(RiderUnitTestCoverCurrentSessionAction::class.simpleName!!, component!!)
    else
      ActionManager.getInstance().getAction(RiderUnitTestCoverCurrentSessionAction::class.simpleName!!)!!
  }

  override fun getRunSolutionAction(inToolWindow: Boolean, component: JComponent?): AnAction? {
    if (!RiderDotCoverService.isAvailable())
      return null

    return if (inToolWindow)
      RiderUnitTestActionHelper.createTwAction(RiderUnitTestCoverSolutionAction::class.simpleName!!, component!!)
    else
      ActionManager.getInstance().getAction(RiderUnitTestCoverSolutionAction::class.simpleName!!)!!
  }
}
