/*
 * Settings action that opens whatever page id it passes to RiderDotCoverShowSettingsActionBase.
 */
package com.jetbrains.dotCover.actions

class RiderDotCoverShowSettingsAction
  : RiderDotCoverShowSettingsActionBase(
  ""
)
