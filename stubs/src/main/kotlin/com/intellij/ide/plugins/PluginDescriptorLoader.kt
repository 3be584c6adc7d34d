// Stand-in for the host: reads META-INF/plugin.xml, registers its actions and groups with the
// ActionManager and keeps its extensions by tag name.
package com.intellij.ide.plugins

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.wm.ToolWindowEP
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

object PluginDescriptorLoader {
  val extensions = HashMap<String, MutableList<Any>>()
  private var loaded = false

  @Synchronized
  fun load() {
    if (loaded) return
    loaded = true
    val root = javaClass.getResourceAsStream("/META-INF/plugin.xml").use {
      DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it).documentElement
    }
    root.children("actions").flatMap { it.children() }.forEach { register(it, null) }
    for (extension in root.children("extensions").flatMap { it.children() }) {
      // Extensions are built eagerly here; the platform creates them lazily.
      extensions.getOrPut(extension.tagName) { ArrayList() } += when (extension.tagName) {
        "toolWindow" -> ToolWindowEP(extension.getAttribute("id"), create(extension.getAttribute("factoryClass")))
        else -> create<Any>(extension.getAttribute("implementation"))
      }
    }
  }

  private fun register(element: Element, group: DefaultActionGroup?) {
    // add-to-group and reference elements are skipped, so an action joins only the group that
    // nests it, unlike the platform.
    val action: AnAction = when (element.tagName) {
      "action" -> create(element.getAttribute("class"))
      "group" -> if (element.hasAttribute("class")) create(element.getAttribute("class"))
                 else DefaultActionGroup(null, element.getAttribute("popup") == "true")
      else -> return
    }
    if (element.hasAttribute("text")) action.templatePresentation.text = element.getAttribute("text")
    action.shortcutSet = element.children("keyboard-shortcut").map { it.getAttribute("first-keystroke") }
    if (action is DefaultActionGroup) element.children().forEach { register(it, action) }
    ActionManager.getInstance().registerAction(element.getAttribute("id"), action)
    group?.add(action)
  }

  @Suppress("UNCHECKED_CAST")
  private fun <T> create(className: String): T = Class.forName(className).getDeclaredConstructor().newInstance() as T

  private fun Element.children(tagName: String? = null): List<Element> =
    (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>()
      .filter { tagName == null || it.tagName == tagName }
}
