/*
 * Declares a context action that inherits all its behaviour from RiderDotCoverContextAnActionBase.
 */
package com.jetbrains.dotCover.actions.continuousTesting

import com.jetbrains.dotCover.actions.RiderDotCoverContextAnActionBase

class RiderDotCoverAppendAndEnableContinuousTestingAction : RiderDotCoverContextAnActionBase("")
