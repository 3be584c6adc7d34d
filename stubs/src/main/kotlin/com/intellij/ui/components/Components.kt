// Stand-in for the host: a panel that shows its empty text while it has no children, and a scroll pane.
package com.intellij.ui.components

import com.intellij.util.ui.StatusText
import java.awt.Component
import java.awt.Graphics
import javax.swing.JPanel
import javax.swing.JScrollPane

open class JBPanelWithEmptyText : JPanel() {
  val emptyText = StatusText()

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (componentCount == 0) g.drawString(emptyText.text, 8, height / 2)
  }
}

class JBScrollPane(view: Component, vsbPolicy: Int, hsbPolicy: Int) : JScrollPane(view, vsbPolicy, hsbPolicy)
