// Stand-in for the host: a tree beside columns, carried by SwingX, that can show it is busy.
package com.intellij.ui.treeStructure.treetable

import org.jdesktop.swingx.JXTreeTable
import org.jdesktop.swingx.treetable.TreeTableModel

open class TreeTable(model: TreeTableModel) : JXTreeTable(model) {
  private var paintBusy = false

  fun setPaintBusy(busy: Boolean) {
    paintBusy = busy
    repaint()
  }

  fun isPaintBusy() = paintBusy
}
