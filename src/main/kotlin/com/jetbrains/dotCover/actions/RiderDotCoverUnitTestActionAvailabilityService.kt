/*
 * Reports dotCover action availability to Rider's unit-testing actions by delegating to
 * RiderDotCoverService.isAvailable, the same check the settings actions use.
 */
package com.jetbrains.dotCover.actions

import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.unitTesting.actions.helpers.RiderUnitTestDotCoverActionAvailabilityService

class RiderDotCoverUnitTestActionAvailabilityService : RiderUnitTestDotCoverActionAvailabilityService {
  /**
   * Re-evaluated on every read rather than cached.
   */
  override val isAvailable: Boolean
    get() = RiderDotCoverService.isAvailable()
}
