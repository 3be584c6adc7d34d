package com.jetbrains.dotCover.ui.solutionCoverage

import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.onTermination
import java.beans.PropertyChangeListener

/**
 * Keeps the coverage tree table's column widths for the project, so a table made for the next snapshot
 * starts with the widths of the last one.
 */
class RiderDotCoverSolutionCoverageSettingsManager {
    /**
     * Widths by column index. One manager per project keeps them across tables.
     */
    private val columnWidths = HashMap<Int, Int>()

    fun setCoverageTreeTable(lifetime: Lifetime, table: TreeTable) {
        val columns = table.columnModel.columns.toList()
        columns.forEachIndexed { index, column ->
            columnWidths[index]?.let { column.preferredWidth = it }
            val listener = PropertyChangeListener { if (it.propertyName == "width") columnWidths[index] = column.width }
            column.addPropertyChangeListener(listener)
            // Ending the lifetime removes the listener, so an old table's columns stop writing
            // widths.
            lifetime.onTermination { column.removePropertyChangeListener(listener) }
        }
    }

    companion object {
        fun getInstance(project: Project): RiderDotCoverSolutionCoverageSettingsManager =
            project.getService(RiderDotCoverSolutionCoverageSettingsManager::class.java)
    }
}
