/*
 * An open dotCover action that gets the base's availability and license gating, with its companion
 * actionId as the backend id.
 */
package com.jetbrains.dotCover.actions

open class RiderDotCoverGoToNextUncoveredStatementAction : RiderDotCoverContextAnActionBase(actionId) {

  companion object {
    private val actionId: String = ""
  }
}
