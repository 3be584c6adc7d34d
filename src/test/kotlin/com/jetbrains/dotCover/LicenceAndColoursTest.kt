/*
 * Exercises the solution extension listener that reacts to licence checks, and the colour settings
 * parts. The listener is created directly with a fresh lifetime, a client session for the host's
 * project and the host's model. The model's checkLicense signal is then fired.
 */
package com.jetbrains.dotCover

import com.intellij.application.options.colors.ColorAndFontOptions
import com.intellij.application.options.colors.ColorAndFontPanelFactoryEx
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.dotCover.options.PERCENT_BAR_COVERED_KEY
import com.jetbrains.dotCover.options.PERCENT_BAR_UNCOVERED_KEY
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.unitTesting.RiderUnitTestCoverageSupport
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LicenceAndColoursTest {
  private val host = TestHost()
  private val watcher = SolutionExtListener.EP_NAME.extensionList.single()

  @Test
  fun `licence watcher does nothing when coverage is unavailable`() {
    RiderUnitTestCoverageSupport.isAvailable = false
    watcher.extensionCreated(LifetimeDefinition(), ClientProjectSession(host.project), host.model)
    // Passes if firing does not throw, unlike the same step with coverage available, where a
    // LinkageError is expected.
    host.model.licenseHost.checkLicense.fire(Unit)
  }

  @Test
  fun `a refused licence check reaches the feature disabler, which fails at its hidden link`() {
    watcher.extensionCreated(LifetimeDefinition(), ClientProjectSession(host.project), host.model)
    assertThrows<LinkageError> { host.model.licenseHost.checkLicense.fire(Unit) }
  }

  @Test
  fun `percent bar keys and the colour panel fail at their hidden names`() {
    val factory = ColorAndFontPanelFactoryEx.EP_NAME.extensionList.single()
    // Creating the panel, and reading either percent bar key, are each expected to throw
    // LinkageError.
    assertThrows<LinkageError> { factory.createPanel(ColorAndFontOptions()) }
    assertThrows<LinkageError> { PERCENT_BAR_COVERED_KEY }
    assertThrows<LinkageError> { PERCENT_BAR_UNCOVERED_KEY }
  }
}
