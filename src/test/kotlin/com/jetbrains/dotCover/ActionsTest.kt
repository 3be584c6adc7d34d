/*
 * Drives registered coverage actions through a TestHost and checks their effects. Licence-gated
 * actions report a licence problem without reaching the backend, and actions hide when coverage is
 * unavailable. The settings, tool window and continuous testing actions must reach their targets.
 * Each test builds a fresh TestHost, which resets the shared recorders first.
 */
package com.jetbrains.dotCover

import com.intellij.openapi.actionSystem.ActionUtil
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.ui.LicensingFacade
import com.jetbrains.dotCover.ui.coverageIndicator.CoverageIndicatorWidget
import com.jetbrains.dotCover.ui.solutionCoverage.RiderDotCoverSolutionCoverageToolWindowPanel
import com.jetbrains.rider.unitTesting.RiderUnitTestCoverageSupport
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ActionsTest {
  private val host = TestHost()
  /**
   * Read after the host is built, so this is the list the host's init has just cleared.
   */
  private val opened = ShowSettingsUtil.getInstance().opened

  @Test
  fun `licence-gated actions tell the licence is refused or missing and send nothing`() {
    // The first action runs with the host's licensing in place; the second runs after
    // LicensingFacade.current is cleared. The expected messages show the first case reported as
    // not valid and the second as missing.
    host.perform("RiderDotCoverToggleCodeHighlightingAction")
    LicensingFacade.current = null
    host.perform("RiderDotCoverShowCoveringTestAction")

    assertEquals(listOf("The code coverage license is not valid. Coverage features are disabled.",
                        "No license was found for code coverage. Coverage features are disabled."), Messages.shown)
    assertEquals(emptyList<Any>(), host.backendActions)
  }

  @Test
  fun `coverage actions hide when coverage is unavailable`() {
    // This must come after the host is built, because the host's init turns availability back on.
    RiderUnitTestCoverageSupport.isAvailable = false

    for (id in listOf("RiderDotCoverGoToNextUncoveredStatementAction", "RiderDotCoverNavigateToCoverageTreeAction",
                      "RiderDotCoverShowCoverageDetailsAction", "RiderDotCoverTriggerContinuousTestingAction",
                      "RiderDotCoverShowSettingsAction")) {
      assertFalse(host.perform(id).isVisible, id)
    }
    // Invoking the hidden actions must have produced no message and opened no settings page.
    assertEquals(emptyList<String>(), Messages.shown)
    assertEquals(emptyList<Any>(), opened)
  }

  @Test
  fun `continuous testing trigger is handed to the backend`() {
    host.perform("RiderDotCoverTriggerContinuousTestingAction")
    // Exactly one backend call must be recorded, and only its first element is compared.
    assertEquals(listOf(""), host.backendActions.map { it.first })
  }

  @Test
  fun `settings actions open their pages, continuous testing only with a project`() {
    host.perform("RiderDotCoverShowContinuousTestingSettingsAction")
    host.perform("RiderDotCoverShowFilteringSettingsAction")
    // This data context answers null for everything, so no project is available. The two-entry
    // list checks that the continuous testing page did not open a third time.
    ActionUtil.invokeAction(host.action("RiderDotCoverShowContinuousTestingSettingsAction"), DataContext { null })

    assertEquals(listOf("Continuous Testing", ""), opened.map { it.second })
    assertTrue(opened.all { it.first == host.project })
  }

  @Test
  fun `show coverage details activates the tool window`() {
    // The tool window starts inactive. The action must activate it and leave exactly one coverage
    // panel in its component tree.
    assertFalse(host.toolWindow.isActive)
    host.perform("RiderDotCoverShowCoverageDetailsAction")
    assertTrue(host.toolWindow.isActive)
    assertEquals(1, host.components().filterIsInstance<RiderDotCoverSolutionCoverageToolWindowPanel>().size)
  }

  @Test
  fun `next issue is offered only while continuous testing runs and has issues`() {
    // The context answers only the two widget keys and null for everything else. Visibility is
    // therefore checked against these two flags.
    fun visible(enabled: Boolean, hasIssues: Boolean) = host.perform("RiderDotCoverNavigateToNextIssueAction", DataContext {
      when {
        CoverageIndicatorWidget.continuousTestingEnabled.`is`(it) -> enabled
        CoverageIndicatorWidget.continuousTestingHasIssues.`is`(it) -> hasIssues
        else -> null
      }
    }).isVisible

    // Visible only when both flags are true; either one false hides the action.
    assertTrue(visible(enabled = true, hasIssues = true))
    assertFalse(visible(enabled = true, hasIssues = false))
    assertFalse(visible(enabled = false, hasIssues = true))
  }
}
