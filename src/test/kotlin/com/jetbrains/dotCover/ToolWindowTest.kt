/*
 * Tests the coverage tool window as a user sees it. Each test opens the window through a fresh
 * TestHost and sets snapshots on the focused workspace. It then reads back the empty text, tree
 * rows, toolbar and search parts, or clicks buttons and checks what reaches the model.
 */
package com.jetbrains.dotCover

import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.ui.components.JBPanelWithEmptyText
import com.jetbrains.dotCover.actions.RiderDotCoverDataConstantProvider
import com.jetbrains.dotCover.ui.components.RiderDotCoverNotificationLabel
import com.jetbrains.dotCover.ui.components.RiderDotCoverTreeTableSearch
import com.jetbrains.dotCover.ui.solutionCoverage.RiderDotCoverSolutionCoverageToolWindowPanel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.RdDotCoverCoverageTreeNode
import com.jetbrains.rider.model.RdDotCoverCoverageTreeStatisticsType
import com.jetbrains.rider.model.RdDotCoverSnapshot
import com.jetbrains.rider.model.RdDotCoverWorkspace
import com.jetbrains.rider.model.buildCoverageTree
import com.jetbrains.rider.settings.RiderSettingsDialogFactoryCookie
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JTextField

class ToolWindowTest {
  private val host = TestHost().openToolWindow()
  /**
   * A getter, so each use searches again and fails unless exactly one panel exists.
   */
  private val panel get() = host.components().filterIsInstance<RiderDotCoverSolutionCoverageToolWindowPanel>().single()

  /**
   * Null once the empty-text panel holds a child, meaning content is shown; otherwise its
   * empty-state message.
   */
  private fun emptyText() = host.components().filterIsInstance<JBPanelWithEmptyText>().single()
    .takeIf { it.componentCount == 0 }?.emptyText?.text

  @Test
  fun `shows the focused workspace's snapshot as a tree table until it is dropped`() {
    assertEquals("No coverage info.", emptyText())
    // A snapshot on a workspace that is not focused must leave the empty state unchanged.
    val other = RdDotCoverWorkspace().also { host.model.workspaces["other"] = it }
    other.snapshot.set(RdDotCoverSnapshot(buildCoverageTree(listOf("Other 1 1"))))
    assertEquals("No coverage info.", emptyText())

    host.snapshot("Shop.Orders.Place 3 4", "Shop.Orders.Cancel 0 4", "Shop.Catalog 1 2")
    assertNull(emptyText())
    // Rows come in depth-first order, and parents total their children. Shop has 3+0+1 of 4+4+2,
    // which is 4 of 10, or 40. Orders has 3 of 8, which rounds down to 37.
    assertEquals(listOf("Shop 40", "Orders 37", "Place 75", "Cancel 0", "Catalog 50"), host.rows())
    assertTrue(panel.isToolbarVisible)
    assertEquals(1, host.components().filterIsInstance<RiderDotCoverTreeTableSearch>().size)
    host.model.solutionCoverageBrowser.isBusy.set(true)
    // Setting the view model busy must make the table paint its busy state.
    assertTrue(host.table()!!.isPaintBusy())

    host.perform("RiderDotCoverDropSnapshotAction")
    assertNull(host.workspace.snapshot.value)
    assertEquals("No coverage info.", emptyText())
    assertFalse(panel.isToolbarVisible)
    // Once the snapshot is dropped, the drop action is disabled, because the focused workspace has
    // none.
    assertFalse(host.perform("RiderDotCoverDropSnapshotAction").isEnabled)

    // Switching the focused id must show the other workspace's snapshot, where 1 of 1 gives 100.
    host.model.solutionCoverageBrowser.workspaceId.set("other")
    assertEquals(listOf("Other 100"), host.rows())
  }

  @Test
  fun `the table follows the backend's tree, keeps column widths and collapses`() {
    val snapshot = host.snapshot("A.B 1 2")
    // Replacing the tree on the same snapshot must update the table. The bare node C is expected
    // at 0.
    snapshot.coverageTree.set(listOf(RdDotCoverCoverageTreeNode("C")))
    assertEquals(listOf("C 0"), host.rows())
    // A width set on the current table must carry over as the preferred width of the table built
    // for the next snapshot.
    host.table()!!.columnModel.getColumn(0).width = 321

    host.snapshot("A.B 1 2")
    assertEquals(321, host.table()!!.columnModel.getColumn(0).preferredWidth)
    // doClick(0) presses without a visible delay. After collapsing, only the top row A remains.
    host.button("Collapse All").doClick(0)
    assertEquals(listOf("A 50"), host.rows())
  }

  @Test
  fun `toolbar sets the view model and the snapshot configuration`() {
    val snapshot = host.snapshot("A 1 2")
    // Picking the item sets the statistics type and retitles the button. The following lookup
    // confirms this, because button() throws unless exactly one button has that text.
    host.pick("All Tests", "Selected Tests in Active Session")
    assertEquals(RdDotCoverCoverageTreeStatisticsType.SelectedTests, host.model.solutionCoverageBrowser.statisticsType.valueOrNull)
    host.button("Selected Tests in Active Session")

    host.button("Highlight Code").doClick(0)
    host.button("Flatten Namespaces").doClick(0)
    assertEquals(true, snapshot.configuration.highlightCode.valueOrNull)
    assertEquals(true, snapshot.configuration.flattenNamespaces.valueOrNull)
    // The tool window's data context must expose the very configuration object of the current
    // snapshot.
    assertSame(snapshot.configuration, host.toolWindowContext().getData(RiderDotCoverSolutionCoverageToolWindowPanel.coverageSnapshotConfiguration))

    host.button("Save Snapshot...").doClick(0)
    // The click must record one save request carrying Unit.
    assertEquals(listOf(Unit), host.model.solutionCoverageBrowser.saveData.requests)

    host.button("dotCover Settings...").doClick(0)
    // The recorded opening names the project and the filtering page id. The settings dialog
    // cookie's project must be null afterwards.
    assertEquals(Triple(host.project, "RiderDotCoverFilteringPageId", host.project), ShowSettingsUtil.getInstance().opened.single())
    assertNull(RiderSettingsDialogFactoryCookie.project)

    // Setting the text fires the document listener, and the text must end up in the snapshot's
    // search model.
    host.components().filterIsInstance<JTextField>().single().text = "Ord"
    assertEquals("Ord", snapshot.search.text.value)
  }

  @Test
  fun `excluded nodes label follows the filter and its link resets it`() {
    val snapshot = host.snapshot("A 1 2")
    val label = host.components().filterIsInstance<RiderDotCoverNotificationLabel>().single()
    var resets = 0
    // Counts resets fired on the manual filter. The lifetime passed here is never terminated
    // within the test.
    snapshot.manualFilter.resetExcludedNodes.advise(LifetimeDefinition()) { resets++ }
    assertFalse(label.isVisible)

    // The label's visibility follows canResetExcludedNodes in both directions, and its link must
    // fire the reset signal exactly once.
    snapshot.manualFilter.canResetExcludedNodes.set(true)
    assertTrue(label.isVisible)
    host.button("Show all nodes").doClick(0)
    assertEquals(1, resets)
    snapshot.manualFilter.canResetExcludedNodes.set(false)
    assertFalse(label.isVisible)
  }

  @Test
  fun `export actions reach the backend with the coverage data constant`() {
    host.snapshot("A 1 2")
    // A null item picks every entry in the export popup, so all export actions run.
    host.pick("Export Coverage Report", null)

    assertEquals(listOf("ExportHtmlCoverageReportAction", "ExportJsonCoverageReportAction", "ExportDetailedXmlCoverageReportAction",
                        "ExportNDependCoverageReportAction", "ExportXmlCoverageReportAction"), host.backendActions.map { it.first })
    // Each backend call must carry exactly the solution coverage data constant.
    host.backendActions.forEach { assertEquals(listOf(RiderDotCoverDataConstantProvider.getSolutionCoverageConstant()), it.second) }
  }
}
