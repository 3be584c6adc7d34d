// Example host, a stand-in for the IDE: loads plugin.xml, makes a project whose stand-in backend holds
// a snapshot built from the file named on the command line, calls the solution listeners, opens the
// coverage tool window, then performs each line of standard input and prints what happened.
package host

import com.intellij.application.options.colors.ColorAndFontOptions
import com.intellij.application.options.colors.ColorAndFontPanelFactoryEx
import com.intellij.ide.plugins.PluginDescriptorLoader
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataManager
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.LicensingFacade
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.DotCoverModel
import com.jetbrains.rider.model.RdDotCoverSnapshot
import com.jetbrains.rider.model.RdDotCoverWorkspace
import com.jetbrains.rider.model.buildCoverageTree
import com.jetbrains.rider.unitTesting.RiderUnitTestCoverageSupport
import com.jetbrains.rider.unitTesting.RiderUnitTestToolWindowManager
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestActionsProvider
import com.jetbrains.rider.unitTesting.actions.helpers.RiderUnitTestDotCoverActionAvailabilityService
import java.awt.Component
import java.awt.Container
import java.awt.EventQueue
import java.awt.GraphicsEnvironment
import java.io.File
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.JTextField

/**
 * Unlike the IDE, which opens projects itself and takes commands from its user interface, this
 * host builds one project by hand and is then driven only by lines of standard input until input
 * ends.
 */
fun main(args: Array<String>) {
  val snapshotFile = File(args.singleOrNull() ?: error("usage: ExampleHost SNAPSHOT_FILE"))
  PluginDescriptorLoader.load()
  LicensingFacade.current = LicensingFacade()
  val project = Project("example")
  val model = project.getService(DotCoverModel::class.java)
  printBackendSide(project.lifetime, model)
  // The IDE calls these listeners as it sets up the model; here they are called once by hand,
  // after printBackendSide has advised the model, so changes they make to the advised properties
  // get printed.
  SolutionExtListener.EP_NAME.extensionList.forEach { it.extensionCreated(project.lifetime, ClientProjectSession(project), model) }
  val workspace = RdDotCoverWorkspace()
  model.workspaces["workspace"] = workspace
  model.solutionCoverageBrowser.workspaceId.set("workspace")
  // The snapshot comes from the parsed text file, not from a coverage run in a backend, so the
  // tree holds the file's numbers summed along each dotted path.
  workspace.snapshot.set(RdDotCoverSnapshot(buildCoverageTree(snapshotFile.readLines())))

  val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Unit Tests Coverage")!!
  var shown = ""
  EventQueue.invokeAndWait {
    toolWindow.activate(null)
    if (!GraphicsEnvironment.isHeadless())
      // Only with a display is the tool window put in a frame of its own, not in an IDE window;
      // headless runs see it only as the printed text.
      JFrame(toolWindow.id).apply { contentPane = toolWindow.component; setSize(1280, 500); isVisible = true }
    shown = describe(toolWindow.component).also(::println)
  }
  for (line in generateSequence(::readLine).map { it.trim() }.filter { it.isNotEmpty() }) {
    println("> $line")
    EventQueue.invokeAndWait {
      try {
        perform(line, project, model, workspace, toolWindow.component)
      }
      catch (e: Throwable) {
        println("error: $e" + (e.cause?.let { ", caused by $it" } ?: ""))
      }
      describe(toolWindow.component).takeIf { it != shown }?.let { shown = it; println(it) }
    }
  }
}

private fun perform(line: String, project: Project, model: DotCoverModel, workspace: RdDotCoverWorkspace, window: Container) {
  val command = line.substringBefore(' ')
  val argument = line.substringAfter(' ', "")
  when (command) {
    "provider" -> {
      val available = RiderUnitTestDotCoverActionAvailabilityService.EP_NAME.extensionList.map { it.isAvailable }
      println("coverage availability services answer $available")
      val inToolWindow = argument.endsWith(" tw")
      val unitTestTree = RiderUnitTestToolWindowManager.getInstance(project).component
      val component = unitTestTree.takeIf { inToolWindow }
      for (provider in RiderUnitTestActionsProvider.EP_NAME.extensionList) {
        val action = when (argument.removeSuffix(" tw")) {
          "context" -> provider.getRunContextAction(inToolWindow, component)
          "session" -> provider.getRunCurrentSessionAction(inToolWindow, component)
          "solution" -> provider.getRunSolutionAction(inToolWindow, component)
          else -> error("expected: provider context|session|solution [tw]")
        }
        if (action == null) println("provider offers no action")
        else invoke(action, DataManager.getInstance().getDataContext(unitTestTree), "provided action")
      }
    }
    "toolbar" -> {
      val button = components(window).filterIsInstance<AbstractButton>().filter { shown(it) && it.text != null && argument.startsWith(it.text) }
        .maxByOrNull { it.text.length } ?: error("no button '$argument'")
      val itemText = argument.removePrefix(button.text).trim()
      val action = button.getClientProperty(AnAction::class.java) as AnAction?
      val toolbar = (button.parent as? JComponent)?.getClientProperty(ActionToolbarImpl::class.java) as ActionToolbarImpl?
      if (itemText.isEmpty() || action == null || toolbar == null) return button.doClick()
      val item = ActionToolbarImpl.popupItems(action, button)?.find { it.templatePresentation.text == itemText } ?: error("no item '$itemText'")
      toolbar.perform(action, button, item)
    }
    "search" -> components(window).filterIsInstance<JTextField>().first().text = argument
    "check-licence" -> model.licenseHost.checkLicense.fire(Unit)
    "drop" -> workspace.snapshot.set(null)
    "unavailable" -> RiderUnitTestCoverageSupport.isAvailable = false
    "colors" -> ColorAndFontPanelFactoryEx.EP_NAME.extensionList.forEach {
      println("colour panel '${it.getPanelDisplayName()}'")
      it.createPanel(ColorAndFontOptions())
    }
    else -> {
      val action = ActionManager.getInstance().getAction(line) ?: error("no action '$line'")
      val focus = components(window).firstOrNull { it is TreeTable } ?: window
      invoke(action, DataManager.getInstance().getDataContext(focus), line)
    }
  }
}

private fun invoke(action: AnAction, dataContext: DataContext, name: String) {
  val presentation = ActionUtil.invokeAction(action, dataContext)
  println(when {
    !presentation.isVisible -> "$name is hidden"
    !presentation.isEnabled -> "$name is disabled"
    else -> "$name performed"
  })
}

/** Prints what the frontend sets in the backend model. */
private fun printBackendSide(lifetime: Lifetime, model: DotCoverModel) {
  val browser = model.solutionCoverageBrowser
  browser.statisticsType.advise(lifetime) { println("backend: statistics type $it") }
  browser.saveData.handler = { println("backend: snapshot saved") }
  model.workspaces.view(lifetime) { workspaceLifetime, id, workspace ->
    workspace.snapshot.advise(workspaceLifetime) { snapshot ->
      if (snapshot == null) return@advise println("backend: workspace '$id' has no snapshot")
      snapshot.configuration.highlightCode.advise(workspaceLifetime) { println("backend: highlight code $it") }
      snapshot.configuration.flattenNamespaces.advise(workspaceLifetime) { println("backend: flatten namespaces $it") }
      snapshot.search.text.advise(workspaceLifetime) { println("backend: search text '$it'") }
      snapshot.manualFilter.resetExcludedNodes.advise(workspaceLifetime) { println("backend: excluded nodes reset") }
    }
  }
}

private fun components(root: Component): Sequence<Component> =
  sequenceOf(root) + ((root as? Container)?.components?.asSequence()?.flatMap(::components) ?: emptySequence())

private fun shown(component: Component) = generateSequence(component) { it.parent }.all { it.isVisible }

/** The tool window as text: its empty text, or its buttons and the table's rows. */
private fun describe(window: Container): String {
  val parts = components(window).toList()
  parts.filterIsInstance<JBPanelWithEmptyText>().firstOrNull { it.componentCount == 0 }?.let { return "[${it.emptyText.text}]" }
  val buttons = parts.filterIsInstance<AbstractButton>().filter { shown(it) && !it.text.isNullOrEmpty() }
    .joinToString(" ") { "[${it.text}${if (it.isSelected) " *" else ""}${if (it.isEnabled) "" else " (disabled)"}]" }
  val table = parts.filterIsInstance<TreeTable>().firstOrNull() ?: return buttons
  val rows = (0 until table.rowCount).map { row ->
    "  ".repeat(table.getPathForRow(row).pathCount - 2) + (0 until table.columnCount).joinToString(" | ") { "${table.getValueAt(row, it)}" }
  }
  return (listOf(buttons) + rows).joinToString("\n")
}
