/*
 * Checks the coverage hooks offered to the unit test tool window: the single actions provider
 * extension and the availability extension, with coverage on and off. It also checks the tool
 * window cover actions, which are expected to throw.
 */
package com.jetbrains.dotCover

import com.intellij.openapi.actionSystem.ActionUtil
import com.jetbrains.rider.unitTesting.RiderUnitTestCoverageSupport
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestActionsProvider
import com.jetbrains.rider.unitTesting.actions.helpers.RiderUnitTestDotCoverActionAvailabilityService
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor.DotCover
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation.Execute
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class UnitTestActionsTest {
  private val host = TestHost()
  private val provider = RiderUnitTestActionsProvider.EP_NAME.extensionList.single()
  private val availability = RiderUnitTestDotCoverActionAvailabilityService.EP_NAME.extensionList.single()

  @Test
  fun `provided actions cover their scope, in the tool window with its component`() {
    val component = host.unitTests.component
    // The context and current session actions are requested with false and no component. The
    // solution action is requested both that way and with true and the tool window's component.
    listOf(
      provider.getRunContextAction(false, null), provider.getRunCurrentSessionAction(false, null),
      provider.getRunSolutionAction(false, null), provider.getRunSolutionAction(true, component)
    ).forEach { ActionUtil.invokeAction(it!!, host.unitTestContext()) }

    // Each invocation must record one run executing under dotCover with the matching scope, in
    // invocation order.
    assertEquals(
      listOf(RiderUnitTestTargetScope.SelectedElements, RiderUnitTestTargetScope.CurrentNotEmptySession,
             RiderUnitTestTargetScope.Solution, RiderUnitTestTargetScope.Solution)
        .map { RiderUnitTestTarget(Execute, DotCover, it) },
      host.unitTests.runs.map { it.second })
    // Requesting either of these two with true but no component is expected to throw a
    // NullPointerException rather than return an action.
    assertThrows<NullPointerException> { provider.getRunContextAction(true, null) }
    assertThrows<NullPointerException> { provider.getRunCurrentSessionAction(true, null) }
    assertTrue(availability.isAvailable)
  }

  @Test
  fun `nothing is offered when coverage is unavailable`() {
    // This must come after the host is built, because the host's init turns coverage back on.
    RiderUnitTestCoverageSupport.isAvailable = false

    assertFalse(availability.isAvailable)
    // With coverage off, the provider must return no action for any of the three kinds, and the
    // cover-solution action must be hidden.
    assertNull(provider.getRunContextAction(false, null))
    assertNull(provider.getRunCurrentSessionAction(true, host.unitTests.component))
    assertNull(provider.getRunSolutionAction(false, null))
    assertFalse(host.perform("RiderDotCoverUnitTestCoverSolutionAction", host.unitTestContext()).isVisible)
  }

  @Test
  fun `tool window cover actions fail at their hidden link`() {
    for (id in listOf("RiderDotCoverUnitTestCoverContextTwAction", "RiderDotCoverUnitTestCoverCurrentSessionTwAction",
                      "RiderDotCoverUnitTestCoverSolutionTwAction", "RiderDotCoverUnitTestCoverTreeTwAction")) {
      // Each of the four is expected to throw LinkageError when invoked in the unit test context.
      assertThrows<LinkageError> { host.perform(id, host.unitTestContext()) }
    }
    // No run may have been recorded for any of them.
    assertEquals(emptyList<Any>(), host.unitTests.runs)
  }
}
