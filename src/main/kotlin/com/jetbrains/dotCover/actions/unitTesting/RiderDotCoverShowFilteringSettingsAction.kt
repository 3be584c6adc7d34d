/*
 * Declares a second settings action the same way, handing its private constant identifier to the
 * shared settings-action base.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.dotCover.actions.RiderDotCoverShowSettingsActionBase

class RiderDotCoverShowFilteringSettingsAction : RiderDotCoverShowSettingsActionBase(actionId) {
    companion object {
        private const val actionId = ""
    }
}
