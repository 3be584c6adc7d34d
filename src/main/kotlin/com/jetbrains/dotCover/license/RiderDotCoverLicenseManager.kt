package com.jetbrains.dotCover.license

import com.intellij.ui.LicensingFacade

class RiderDotCoverLicenseManager private constructor() {
  /**
   * True when the host's licensing confirms a license, false when it refuses, null while it has not
   * answered yet.
   */
  val state: Boolean?
    get() = LicensingFacade.getInstance()?.let { it.getConfirmationStamp(PRODUCT_CODE) != null }

  companion object {
    private const val PRODUCT_CODE = "com.jetbrains.dotCover"
    /**
     * One shared instance, and the private constructor stops any other from being made.
     */
    private val instance = RiderDotCoverLicenseManager()

    fun getInstance() = instance
  }
}
