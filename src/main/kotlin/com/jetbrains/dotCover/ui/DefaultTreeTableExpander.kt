/*
 * Lets the IDE's collapse command act on a tree table; collapsing is offered while the table has
 * any rows.
 */
package com.jetbrains.dotCover.ui

import com.intellij.ide.TreeExpander
import com.intellij.ui.treeStructure.treetable.TreeTable

class DefaultTreeTableExpander(private val treeTable: TreeTable) : TreeExpander {
    override fun canCollapse() = treeTable.rowCount > 0

    override fun collapseAll() = treeTable.collapseAll()
}
