/*
 * Checks that the single frontend data constant provider returns the solution coverage constant
 * only for the coverage tool window's context, or while pseudo tool-window-activated mode is on.
 * It also checks that this mode cannot be entered twice.
 */
package com.jetbrains.dotCover

import com.jetbrains.dotCover.actions.RiderDotCoverDataConstantProvider
import com.jetbrains.rdclient.actions.FrontendDataConstantProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class DataConstantProviderTest {
  private val host = TestHost()
  private val provider = FrontendDataConstantProvider.EP_NAME.extensionList.single()
  private val constant = listOf(RiderDotCoverDataConstantProvider.getSolutionCoverageConstant())

  @Test
  fun `constant only in the coverage tool window or in pseudo mode`() {
    assertEquals(emptyList<Any>(), provider.getDataConstants(host.unitTestContext()))
    assertEquals(constant, provider.getDataConstants(host.toolWindowContext()))

    RiderDotCoverDataConstantProvider.enterPseudoToolWindowActivatedMode()
    // The mode lives on an object, so the finally block exits it even when an assertion fails, and
    // the mode does not leak into later tests.
    try {
      assertEquals(constant, provider.getDataConstants(host.unitTestContext()))
      assertThrows<Exception> { RiderDotCoverDataConstantProvider.enterPseudoToolWindowActivatedMode() }
    }
    finally {
      RiderDotCoverDataConstantProvider.exitPseudoToolWindowActivatedMode()
    }
    assertEquals(emptyList<Any>(), provider.getDataConstants(host.unitTestContext()))
  }
}
