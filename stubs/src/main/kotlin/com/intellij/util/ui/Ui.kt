// Stand-in for the host: insets, empty-state text and a blank icon.
package com.intellij.util.ui

import com.intellij.ui.SimpleTextAttributes
import java.awt.Insets
import java.awt.event.ActionListener
import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.ImageIcon

class JBInsets(top: Int, left: Int, bottom: Int, right: Int) : Insets(top, left, bottom, right)

object JBUI {
  fun insets(topBottom: Int, leftRight: Int) = JBInsets(topBottom, leftRight, topBottom, leftRight)
}

class StatusText {
  private val lines = ArrayList<String>()
  val text: String get() = lines.joinToString("\n")

  fun appendText(text: String, attributes: SimpleTextAttributes) = apply { lines += text }

  /**
   * The listener is ignored, so the line is not clickable as in the platform.
   */
  fun appendSecondaryText(text: String, attributes: SimpleTextAttributes, listener: ActionListener?) = apply { lines += text }

  companion object {
    val DEFAULT_ATTRIBUTES = SimpleTextAttributes()
  }
}

object EmptyIcon {
  val ICON_16: Icon = ImageIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
}
