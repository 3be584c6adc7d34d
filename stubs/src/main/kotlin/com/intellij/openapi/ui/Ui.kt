// Stand-in for the host: a tool window panel with an optional toolbar, and message dialogs that
// print and keep what they would show.
package com.intellij.openapi.ui

import com.intellij.openapi.actionSystem.DataProvider
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

open class SimpleToolWindowPanel(private val vertical: Boolean, borderless: Boolean = false) :
  JPanel(BorderLayout()), DataProvider {
  var toolbar: JComponent? = null
    set(value) {
      field?.let { remove(it) }
      field = value
      value?.let { add(it, if (vertical) BorderLayout.NORTH else BorderLayout.WEST) }
      revalidate()
      repaint()
    }

  val isToolbarVisible: Boolean get() = toolbar?.isVisible == true

  fun setContent(content: JComponent) = add(content, BorderLayout.CENTER)

  override fun getData(dataId: String): Any? = null
}

object Messages {
  val shown = ArrayList<String>()

  fun showErrorDialog(message: String, title: String) {
    shown += message
    println("dialog '$title': $message")
  }
}
