// Stand-in for the host: the tool windows that plugin.xml declares; a window's content is made by
// its factory when it is first activated.
package com.intellij.openapi.wm

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import javax.swing.JPanel

interface ToolWindowFactory {
  fun createToolWindowContent(project: Project, toolWindow: ToolWindow)
}

class ToolWindowEP(val id: String, val factory: ToolWindowFactory) {
  companion object {
    val EP_NAME = ExtensionPointName<ToolWindowEP>("toolWindow")
  }
}

class ToolWindow(val id: String, private val project: Project, private val factory: ToolWindowFactory) {
  val stripeTitle: String get() = id
  var isActive = false
    private set

  /** Answers the data of the window and its project to the components inside it. */
  val component: JPanel = object : JPanel(BorderLayout()), DataProvider {
    override fun getData(dataId: String): Any? = when {
      PlatformDataKeys.TOOL_WINDOW.`is`(dataId) -> this@ToolWindow
      CommonDataKeys.PROJECT.`is`(dataId) -> project
      else -> null
    }
  }

  fun activate(runnable: Runnable?) {
    if (component.componentCount == 0) factory.createToolWindowContent(project, this)
    isActive = true
    println("tool window '$id' activated")
    runnable?.run()
  }
}

class ToolWindowManager(private val project: Project) {
  private val windows = ToolWindowEP.EP_NAME.extensionList.associate { it.id to ToolWindow(it.id, project, it.factory) }

  fun getToolWindow(id: String): ToolWindow? = windows[id]

  companion object {
    fun getInstance(project: Project) = project.getService(ToolWindowManager::class.java)
  }
}
