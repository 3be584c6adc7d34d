package com.jetbrains.dotCover.ui.components

import com.intellij.openapi.ui.Messages

object RiderDotCoverLicenseMessageBox {
  /**
   * Tells the user that coverage has no license, or that its license is not valid.
   */
  fun show(missing: Boolean) {
    // missing picks the no-license text. Otherwise a license exists but is not valid.
    val reason = if (missing) "No license was found for code coverage." else "The code coverage license is not valid."
    Messages.showErrorDialog("$reason Coverage features are disabled.", "Code Coverage License")
  }
}
