/*
 * Base class for coverage unit-test actions that hides and disables them while the coverage
 * service is unavailable. Otherwise it defers to the inherited update.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.unitTesting.actions.base.RiderUnitTestAnActionBase

abstract class RiderDotCoverUnitTestAnActionBase(backendId: String) : RiderUnitTestAnActionBase(backendId) {

    override fun update(e: AnActionEvent) {
        if (!RiderDotCoverService.isAvailable()) {
            e.presentation.isEnabledAndVisible = false
            // Returning early skips the parent update, so the parent cannot turn the action back
            // on.
            return
        }

        super.update(e)
    }

}
