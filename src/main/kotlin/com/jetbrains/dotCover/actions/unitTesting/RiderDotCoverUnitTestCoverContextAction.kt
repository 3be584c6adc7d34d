/*
 * Defines the coverage action that runs the tests the user has selected, registering under a
 * private constant backend identifier.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

class RiderDotCoverUnitTestCoverContextAction : RiderDotCoverUnitTestAnActionBase(actionId) {
    /**
     * The target combines the Execute operation with the DotCover executor and the
     * SelectedElements scope. The tests are therefore run under coverage, limited to the current
     * selection.
     */
    override fun getTarget(): RiderUnitTestTarget =
        RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotCover,
                                    RiderUnitTestTargetScope.SelectedElements)

    companion object {
        private const val actionId = ""
    }
}
