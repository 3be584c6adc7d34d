/*
 * Shows the coverage tree of the snapshot that belongs to the focused workspace, and rebuilds its
 * toolbar, excluded-nodes label, speed search and tree table each time that snapshot changes. The
 * focused workspace id is looked up in the workspaces map. The matching entry's snapshot is copied
 * into a local property, and a view on that property builds the UI under a per-snapshot lifetime.
 * Toolbar actions write their choices back into the view model or the snapshot's configuration,
 * and getData hands the workspace id and configuration to actions. A null snapshot, or the end of
 * the panel lifetime, clears the toolbar and the tree so the empty text shows again.
 */
package com.jetbrains.dotCover.ui.solutionCoverage

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.CollapseAllToolbarAction
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.actionSystem.ex.ComboBoxAction
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.scale.JBUIScale
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import com.jetbrains.dotCover.actions.RiderDotCoverDropSnapshotAction
import com.jetbrains.dotCover.actions.RiderDotCoverNavigateToCoverageTreeAction
import com.jetbrains.dotCover.actions.frontendDataContext.RiderDotCoverDataKeys
import com.jetbrains.dotCover.actions.unitTesting.RiderDotCoverUnitTestCoverSolutionAction
import com.jetbrains.dotCover.ui.DefaultTreeTableExpander
import com.jetbrains.dotCover.ui.components.RiderDotCoverNotificationLabel
import com.jetbrains.dotCover.ui.components.RiderDotCoverTreeTableSearch
import com.jetbrains.dotCover.ui.coverageTree.RiderDotCoverCoverageTreeTable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.onTermination
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rider.model.RdDotCoverCoverageTreeSearch
import com.jetbrains.rider.model.RdDotCoverCoverageTreeStatisticsType
import com.jetbrains.rider.model.RdDotCoverManualFilter
import com.jetbrains.rider.model.RdDotCoverSnapshot
import com.jetbrains.rider.model.RdDotCoverSnapshotConfigurationViewModel
import com.jetbrains.rider.model.RdDotCoverSolutionCoverageBrowserViewModel
import com.jetbrains.rider.model.RdDotCoverWorkspace
import com.jetbrains.rider.settings.RiderSettingsDialogFactoryCookie
import icons.RiderDotCoverIcons
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants

/**
 * All subscriptions made in init hang off lifetime. The workspaces map is only read during setup
 * to find the entry that matches the focused id.
 */
class RiderDotCoverSolutionCoverageToolWindowPanel(
    private val lifetime: Lifetime,
    private val viewModel: RdDotCoverSolutionCoverageBrowserViewModel,
    workspaces: IViewableMap<String, RdDotCoverWorkspace>,
    private val project: Project
) : SimpleToolWindowPanel(true, true) {
    companion object {
        private const val DefaultVerticalGap = 2
        private const val DefaultHorizontalGap = 8

        /**
         * Uses the vertical gap for top and bottom and the horizontal gap for left and right, each
         * passed through JBUIScale.scale.
         */
        private fun createDefaultInsets(): JBInsets {
            return JBUI.insets(JBUIScale.scale(DefaultVerticalGap), JBUIScale.scale(DefaultHorizontalGap))
        }

        /**
         * Display names for the statistics combo box. Any type missing here falls back to its enum
         * name in the popup.
         */
        val statisticsTypePresentableNames = mapOf(
            RdDotCoverCoverageTreeStatisticsType.AllTests to "All Tests",
            RdDotCoverCoverageTreeStatisticsType.SelectedSession to "All Tests in Active Session",
            RdDotCoverCoverageTreeStatisticsType.SelectedTests to "Selected Tests in Active Session"
        )

        /**
         * Lets toolbar actions get the current snapshot's configuration from the data context
         * through getData.
         */
        val coverageSnapshotConfiguration = DataKey.create<RdDotCoverSnapshotConfigurationViewModel>("coverageSnapshotConfiguration")
    }

    /**
     * Returns the focused workspace id, or the shown snapshot's configuration. It gives null for
     * that key while no snapshot is shown, and null for any other key.
     */
    override fun getData(dataId: String): Any? {
        return when {
            RiderDotCoverDataKeys.FOCUSED_WORKSPACE_ID.`is`(dataId) -> viewModel.workspaceId.value
            coverageSnapshotConfiguration.`is`(dataId) -> snapshot.value?.configuration
            else -> null
        }
    }

    // The snapshot of the focused workspace, which the panel shows
    private val snapshot = Property<RdDotCoverSnapshot?>(null)

    init {
        // Keeps the snapshot of the currently focused workspace in sync
        viewModel.workspaceId.viewNotNull(this.lifetime) { workspaceLifetime, workspaceId ->
            workspaces.view(workspaceLifetime) { workspaceEntryLifetime, id, workspace ->
                if (id == workspaceId) {
                    // Only the entry whose key equals the focused id subscribes. Each value of its
                    // snapshot, null included, is copied into snapshot. When the focused id
                    // changes, workspaceLifetime ends and takes these inner views with it.
                    workspace.snapshot.view(workspaceEntryLifetime) { _, snapshotValue -> snapshot.set(snapshotValue) }
                }
            }
        }

        // Built once and reused for every snapshot. Its empty text is painted only while it has no
        // children.
        val coverageTreeTableContainer = createPanelWithEmptyText()
        setContent(coverageTreeTableContainer)

        // Each snapshot value gets its own snapshotLifetime, which ends when the next value
        // arrives. The table, settings binding, busy painting and label subscriptions of the old
        // snapshot are therefore dropped before the new ones are built.
        snapshot.view(this.lifetime) { snapshotLifetime, snapshotValue ->
            when (snapshotValue) {
                null -> {
                    // Removing children is what makes the empty text visible again.
                    if (isToolbarVisible)
                        toolbar = null
                    coverageTreeTableContainer.removeAll()
                }
                else -> {
                    // The table, its toolbar and the settings binding all share snapshotLifetime,
                    // so they are discarded together.
                    val coverageTreeTable = RiderDotCoverCoverageTreeTable.create(snapshotLifetime, snapshotValue, project)

                    val toolbar = createSnapshotToolbar(snapshotLifetime, snapshotValue, coverageTreeTable)

                    val coverageTreeTableSettingsManager = RiderDotCoverSolutionCoverageSettingsManager.getInstance(project)
                    coverageTreeTableSettingsManager.setCoverageTreeTable(snapshotLifetime, coverageTreeTable)

                    // Mirrors the view model's busy flag onto the table's busy painting for as
                    // long as this snapshot is shown.
                    viewModel.isBusy.view(snapshotLifetime) { _, isBusy -> coverageTreeTable.setPaintBusy(isBusy) }

                    this.toolbar = toolbar

                    // BoxLayout on the Y axis stacks the label above the search field.
                    // LEFT_ALIGNMENT on both children keeps them flush with the left edge.
                    val topPanelContainer = JPanel().apply {
                        layout = BoxLayout(this, BoxLayout.Y_AXIS)

                        createResetExcludedNodesLabel(snapshotLifetime, snapshotValue.manualFilter).apply {
                            alignmentX = Component.LEFT_ALIGNMENT
                        }.also { excludeNodeLabel -> add(excludeNodeLabel) }

                        createSpeedSearch(snapshotLifetime, snapshotValue.search, coverageTreeTable).apply {
                            alignmentX = Component.LEFT_ALIGNMENT
                        }.also { speedSearch -> add(speedSearch) }
                    }

                    with(coverageTreeTableContainer) {
                        // The previous snapshot's search and table go, or they would stay painted over these
                        removeAll()
                        add(topPanelContainer, BorderLayout.PAGE_START)
                        // With no horizontal scrollbar, the table is sized to the viewport width
                        // and only scrolls vertically.
                        add(JBScrollPane(coverageTreeTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER)
                    }
                }
            }
        }

        // Does the same clearing as the null branch, so nothing of the last snapshot stays in the
        // panel after it is disposed.
        lifetime.onTermination {
            if (isToolbarVisible)
                toolbar = null
            coverageTreeTableContainer.removeAll()
        }
    }

    private fun createPanelWithEmptyText(): JComponent {
        // The action is looked up by its class's simple name. The !! throws if no action is
        // registered under that id.
        val coverSolutionAction = ActionManager.getInstance()
            .getAction(RiderDotCoverUnitTestCoverSolutionAction::class.simpleName!!)!!
        val coverageSolutionShortcutText = KeymapUtil.getFirstKeyboardShortcutText(coverSolutionAction)

        return JBPanelWithEmptyText().apply {
            emptyText.appendText("No coverage info.", SimpleTextAttributes.REGULAR_ATTRIBUTES)

            // If the keymap binds no keyboard shortcut, the text is empty and only the "No
            // coverage info." line shows.
            if (coverageSolutionShortcutText.isNotEmpty()) {
                emptyText.appendSecondaryText("Use $coverageSolutionShortcutText to Cover All Tests from Solution",
                    StatusText.DEFAULT_ATTRIBUTES, null)
            }

            // BorderLayout is needed for the PAGE_START and CENTER placements used when a snapshot
            // is shown.
            layout = BorderLayout()
        }
    }

    /**
     * The group order sets the toolbar layout, with separators between view options, save/drop,
     * export and navigation. Toggle actions get this snapshot's configuration, and collapse-all
     * works on this table.
     */
    private fun createSnapshotToolbar(lifetime: Lifetime, snapshot: RdDotCoverSnapshot, coverageTreeTable: TreeTable): JComponent {
        val snapshotToolbarActionGroup = DefaultActionGroup().apply {
            add(createStatisticsTypeComboBoxAction())
            add(createCoverageTreeFiltersGroup())
            add(createShowSettingsAction())
            addSeparator()
            add(createToggleHighlightingAction(snapshot.configuration))
            add(createFlattenNamespacesAction(snapshot.configuration))
            addSeparator()
            add(createSaveDataAction())
            add(createDropDataAction())
            addSeparator()
            add(createExportReportAction())
            addSeparator()
            add(RiderDotCoverNavigateToCoverageTreeAction())
            add(CollapseAllToolbarAction(DefaultTreeTableExpander(coverageTreeTable)))
        }

        val snapshotToolbar = object : ActionToolbarImpl("RiderSolutionCoverageToolbar", snapshotToolbarActionGroup, true) {}.also {
            // Actions on this toolbar resolve their data context from the coverage table.
            it.targetComponent = coverageTreeTable
        }

        // Re-updates the toolbar's actions each time the target framework filter text changes, for
        // as long as this snapshot lives.
        snapshot.targetFrameworkFilter.text.advise(lifetime) { snapshotToolbar.updateActionsImmediately() }

        return snapshotToolbar.component
    }

    /**
     * The button starts with the "All Tests" text. On each update it switches to the name of the
     * view model's current statistics type, and it keeps the previous text while that value is
     * unset.
     */
    private fun createStatisticsTypeComboBoxAction() =
        object : ComboBoxAction(), DumbAware {
            init {
                templatePresentation.text = statisticsTypePresentableNames[RdDotCoverCoverageTreeStatisticsType.AllTests]
                templatePresentation.description = "Show Coverage Info for:"
            }

            override fun createPopupActionGroup(button: JComponent?): DefaultActionGroup {
                return DefaultActionGroup().apply {
                    // The popup is rebuilt on each open, with one entry for every statistics type
                    // value.
                    addAll(RdDotCoverCoverageTreeStatisticsType.values().map {
                        createSelectStatisticsTypeAction(
                            it,
                            statisticsTypePresentableNames[it] ?: it.name
                        )
                    })
                }
            }

            override fun update(e: AnActionEvent) {
                viewModel.statisticsType.valueOrNull?.let { statisticsType ->
                    e.presentation.text = statisticsTypePresentableNames[statisticsType]
                }
            }
        }

    private fun createSelectStatisticsTypeAction(statisticsType: RdDotCoverCoverageTreeStatisticsType, statisticsTypePresentableName: String) =
         object : AnAction(statisticsTypePresentableName), DumbAware {
            override fun actionPerformed(e: AnActionEvent) {
                // Writing the type here is what update later reads back to relabel the combo box.
                viewModel.statisticsType.set(statisticsType)
            }
        }

    private fun createCoverageTreeFiltersGroup() =
        ActionManager.getInstance().getAction("RiderDotCoverCoverageTreeFilters")

    /**
     * The checked state reads flattenNamespaces, taken as false while unset. Toggling writes the
     * new state into the snapshot configuration this toolbar was built for.
     */
    private fun createFlattenNamespacesAction(snapshotConfiguration: RdDotCoverSnapshotConfigurationViewModel) =
        object : ToggleAction("Flatten Namespaces", "", RiderDotCoverIcons.SnapshotToolbar.FlattenNamespaces) {
            override fun isSelected(e: AnActionEvent): Boolean =
                snapshotConfiguration.flattenNamespaces.valueOrDefault(false)

            override fun setSelected(e: AnActionEvent, state: Boolean) {
                snapshotConfiguration.flattenNamespaces.set(state)
            }
        }

    /**
     * Works like Flatten Namespaces, but on highlightCode.
     */
    private fun createToggleHighlightingAction(snapshotConfiguration: RdDotCoverSnapshotConfigurationViewModel) =
        object : ToggleAction("Highlight Code", "", RiderDotCoverIcons.SnapshotToolbar.Highlighting) {
            override fun isSelected(e: AnActionEvent): Boolean =
                snapshotConfiguration.highlightCode.valueOrDefault(false)

            override fun setSelected(e: AnActionEvent, state: Boolean) {
                snapshotConfiguration.highlightCode.set(state)
            }
        }

    private fun createSaveDataAction(): AnAction {
        return object : AnAction("Save Snapshot...", "", AllIcons.Actions.Menu_saveall), DumbAware {
            override fun actionPerformed(e: AnActionEvent) {
                // Starts the save call and subscribes once to its result with an empty handler,
                // bounded by the panel lifetime.
                viewModel.saveData.start(Unit).result.adviseOnce(lifetime) { }
            }
        }
    }

    private fun createDropDataAction() =
        ActionManager.getInstance().getAction(RiderDotCoverDropSnapshotAction::class.simpleName!!)

    private fun createShowSettingsAction(): AnAction {
        return object : AnAction("dotCover Settings...", "", AllIcons.General.Settings), DumbAware {
            override fun actionPerformed(e: AnActionEvent) {
                // The cookie holds this panel's project only for the duration of the dialog call
                // and is reset to null right after.
                RiderSettingsDialogFactoryCookie.project = project
                ShowSettingsUtil.getInstance().showSettingsDialog(e.project, "RiderDotCoverFilteringPageId")
                RiderSettingsDialogFactoryCookie.project = null
            }
        }
    }

    private fun createExportReportAction(): AnAction {
        return ActionManager.getInstance().getAction("RiderDotCoverCoverageTreeExportReportMenu")
    }

    /**
     * The label shows only while the filter reports that excluded nodes can be reset. Its link
     * fires resetExcludedNodes.
     */
    private fun createResetExcludedNodesLabel(lifetime: Lifetime, filter: RdDotCoverManualFilter): JComponent {
        return RiderDotCoverNotificationLabel(AllIcons.General.Warning, "Coverage tree has excluded nodes. ", "Show all nodes", { filter.resetExcludedNodes.fire(Unit) }).apply {
            isVisible = filter.canResetExcludedNodes.valueOrDefault(false)

            setBorderInsets(createDefaultInsets())
        }.also {
            // Visibility is re-read on every change, until the snapshot lifetime ends.
            filter.canResetExcludedNodes.advise(lifetime) { _ -> it.isVisible = filter.canResetExcludedNodes.valueOrDefault(false) }
        }
    }

    private fun createSpeedSearch(lifetime: Lifetime, rdTreeSearch: RdDotCoverCoverageTreeSearch, treeTable: TreeTable): JComponent {
        // Each search text typed is written into the model's search text. The model's inProgress
        // flag then drives the field's progress indicator until the snapshot lifetime ends.
        return RiderDotCoverTreeTableSearch(treeTable, { searchText -> rdTreeSearch.text.set(searchText) }).apply {
            setSearchTextFieldMargin(createDefaultInsets())
        }.also {
            rdTreeSearch.inProgress.view(lifetime) { _, inProgress -> it.setSearchInProgress(inProgress) }
        }
    }
}
