/*
 * Shows a backend coverage tree in a TreeTable. create subscribes the table to the snapshot's
 * coverageTree for the given lifetime. Each new list of roots replaces the model's root and fires
 * a new-root event, and then the whole tree is expanded again. The model's root is the list
 * itself, and all other nodes answer from their own children.
 */
package com.jetbrains.dotCover.ui.coverageTree

import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.RdDotCoverCoverageTreeNode
import com.jetbrains.rider.model.RdDotCoverSnapshot
import org.jdesktop.swingx.treetable.AbstractTreeTableModel

/**
 * The snapshot's coverage tree: each code element with its coverage and its covered and total statements.
 */
class RiderDotCoverCoverageTreeTable private constructor(private val coverageModel: CoverageTreeModel) : TreeTable(coverageModel) {
    companion object {
        /**
         * The table follows the backend's coverage tree under [lifetime], rebuilt and expanded on each change.
         */
        fun create(lifetime: Lifetime, snapshot: RdDotCoverSnapshot, project: Project): RiderDotCoverCoverageTreeTable =
            RiderDotCoverCoverageTreeTable(CoverageTreeModel()).apply {
                // The root is the roots list itself rather than a node, so it is kept out of sight
                // and the top-level elements form the first rows.
                isRootVisible = false
                // The columns stay when the tree is rebuilt, and so do their widths
                autoCreateColumnsFromModel = false
                snapshot.coverageTree.advise(lifetime) { roots ->
                    coverageModel.setRoots(roots)
                    // Because expansion follows every change, branches the user collapsed open
                    // again whenever the backend sends a new tree.
                    expandAll()
                }
            }
    }

    /**
     * The root object is a List of nodes, not a node. getValueAt returns null for it, and
     * children() tells the two apart by identity.
     */
    private class CoverageTreeModel : AbstractTreeTableModel(emptyList<RdDotCoverCoverageTreeNode>()) {
        private val columnNames = listOf("Symbol", "Coverage (%)", "Covered/Total Statements")

        /**
         * The new-root event makes listeners reread the whole structure. Without it, the table
         * would go on showing the old tree.
         */
        fun setRoots(roots: List<RdDotCoverCoverageTreeNode>) {
            root = roots
            modelSupport.fireNewRoot()
        }

        @Suppress("UNCHECKED_CAST")
        private fun children(node: Any): List<RdDotCoverCoverageTreeNode> =
            if (node === root) root as List<RdDotCoverCoverageTreeNode> else (node as RdDotCoverCoverageTreeNode).children

        override fun getColumnCount() = columnNames.size

        override fun getColumnName(column: Int) = columnNames[column]

        override fun getValueAt(node: Any, column: Int): Any? {
            if (node !is RdDotCoverCoverageTreeNode) return null
            return when (column) {
                0 -> node.name
                // Whole-percent coverage rounded down by integer division, and 0 for an element
                // with no statements. For example, 3 of 4 gives 75 and 3 of 8 gives 37.
                1 -> if (node.totalStatements == 0) 0 else node.coveredStatements * 100 / node.totalStatements
                else -> "${node.coveredStatements}/${node.totalStatements}"
            }
        }

        /**
         * An index outside the child list throws from the list lookup.
         */
        override fun getChild(parent: Any, index: Int): Any = children(parent)[index]

        override fun getChildCount(parent: Any) = children(parent).size

        override fun getIndexOfChild(parent: Any, child: Any) = children(parent).indexOf(child)
    }
}
