/*
 * Data keys for whether continuous testing is on and whether it reports issues, read by actions
 * such as next issue.
 */
package com.jetbrains.dotCover.ui.coverageIndicator

import com.intellij.openapi.actionSystem.DataKey

class CoverageIndicatorWidget {
  companion object {
    val continuousTestingEnabled = DataKey.create<Boolean>("CoverageIndicatorWidget.continuousTestingEnabled")
    val continuousTestingHasIssues = DataKey.create<Boolean>("CoverageIndicatorWidget.continuousTestingHasIssues")
  }
}
