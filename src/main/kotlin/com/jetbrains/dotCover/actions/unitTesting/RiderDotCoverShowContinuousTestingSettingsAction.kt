/*
 * Declares a settings action whose identifier comes from a private companion constant and is
 * passed to the shared settings-action base.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.dotCover.actions.RiderDotCoverShowSettingsActionBase

class RiderDotCoverShowContinuousTestingSettingsAction : RiderDotCoverShowSettingsActionBase(actionId) {
    companion object {
        private const val actionId = ""
    }
}
