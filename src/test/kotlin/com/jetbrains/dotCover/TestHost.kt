/*
 * Builds one test world per instance. It loads the plug-in descriptor, creates a project, reads
 * its services, resets the process-wide switches and recorders that tests inspect, and registers a
 * focused workspace. Its helpers look up actions and invoke them in a data context, and walk the
 * tool window's component tree to find tables, rows and buttons.
 */
package com.jetbrains.dotCover

import com.intellij.ide.plugins.PluginDescriptorLoader
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataManager
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.LicensingFacade
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rider.actions.base.RiderActionBackend
import com.jetbrains.rider.model.DotCoverModel
import com.jetbrains.rider.model.RdDotCoverSnapshot
import com.jetbrains.rider.model.RdDotCoverWorkspace
import com.jetbrains.rider.model.buildCoverageTree
import com.jetbrains.rider.unitTesting.RiderUnitTestCoverageSupport
import com.jetbrains.rider.unitTesting.RiderUnitTestToolWindowManager
import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import javax.swing.JComponent

/** Starts the plug-in as the host does: plugin.xml loaded, coverage available, a licensing that refuses,
 *  and a project whose backend has one focused workspace. */
class TestHost {
  /**
   * Kotlin runs initializers and init blocks in declaration order, so the descriptor is loaded
   * before any service or tool window lookup below.
   */
  init {
    PluginDescriptorLoader.load()
  }

  val project = Project("test")
  val model: DotCoverModel = project.getService(DotCoverModel::class.java)
  val workspace = RdDotCoverWorkspace()
  /**
   * A getter, so each read asks the project's backend recorder again.
   */
  val backendActions get() = RiderActionBackend.getInstance(project).performed
  val unitTests = RiderUnitTestToolWindowManager.getInstance(project)
  /**
   * The !! throws a NullPointerException here if no tool window is registered under this id.
   */
  val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Unit Tests Coverage")!!

  /**
   * Runs after the properties above, so the workspace object already exists. The flags and
   * recorders are reset because earlier tests may have changed them.
   */
  init {
    RiderUnitTestCoverageSupport.isAvailable = true
    LicensingFacade.current = LicensingFacade()
    Messages.shown.clear()
    ShowSettingsUtil.getInstance().opened.clear()
    model.workspaces["workspace"] = workspace
    model.solutionCoverageBrowser.workspaceId.set("workspace")
  }

  fun openToolWindow() = apply { toolWindow.activate(null) }

  /**
   * Each line gives a dotted element path and then covered and total statements. For example, "A.B
   * 1 2" yields rows A and B at 50. The snapshot is stored on the focused workspace and returned.
   */
  fun snapshot(vararg lines: String) = RdDotCoverSnapshot(buildCoverageTree(lines.toList())).also { workspace.snapshot.set(it) }

  fun action(id: String): AnAction = ActionManager.getInstance().getAction(id)!!

  /** What actions see while the coverage tree (or the empty tool window) has the focus. */
  fun toolWindowContext(): DataContext = DataManager.getInstance().getDataContext(table() ?: toolWindow.component)

  fun unitTestContext(): DataContext = DataManager.getInstance().getDataContext(unitTests.component)

  /**
   * Tests read the returned presentation for isVisible and isEnabled.
   */
  fun perform(id: String, context: DataContext = toolWindowContext()) = ActionUtil.invokeAction(action(id), context)

  fun components(): List<Component> = all(toolWindow.component).toList()

  /**
   * Null when there is no table or more than one, which tests use to detect the empty state.
   */
  fun table() = components().filterIsInstance<TreeTable>().singleOrNull()

  /**
   * Each row reads as name plus integer percent, for example "Orders 37". This throws when there
   * is not exactly one table.
   */
  fun rows(): List<String> = table()!!.let { table -> (0 until table.rowCount).map { "${table.getValueAt(it, 0)} ${table.getValueAt(it, 1)}" } }

  /**
   * Throws unless exactly one button carries this text.
   */
  fun button(text: String) = components().filterIsInstance<AbstractButton>().single { it.text == text }

  /** Picks the item of a toolbar button's popup, or every item when [itemText] is null. */
  fun pick(buttonText: String, itemText: String?) {
    val button = button(buttonText)
    // Toolbar buttons carry their action and their toolbar as client properties keyed by class.
    // Either cast fails if its property is absent.
    val action = button.getClientProperty(AnAction::class.java) as AnAction
    val toolbar = (button.parent as JComponent).getClientProperty(ActionToolbarImpl::class.java) as ActionToolbarImpl
    // No match throws an AssertionError naming the item; otherwise each matching item is performed
    // in turn on the same toolbar.
    ActionToolbarImpl.popupItems(action, button)!!.filter { itemText == null || it.templatePresentation.text == itemText }
      .ifEmpty { throw AssertionError("no item $itemText") }.forEach { toolbar.perform(action, button, it) }
  }

  /**
   * Depth-first with the parent before its children, down through every nested container.
   */
  private fun all(root: Component): Sequence<Component> =
    sequenceOf(root) + ((root as? Container)?.components?.asSequence()?.flatMap(::all) ?: emptySequence())
}
