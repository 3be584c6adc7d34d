// Stand-in for the host: actions, events, data keys and data contexts.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import java.awt.Component
import javax.swing.Icon

enum class ActionUpdateThread { BGT, EDT }

abstract class AnAction(text: String? = null, description: String? = null, icon: Icon? = null) {
  val templatePresentation = Presentation().also {
    it.text = text
    it.description = description
    it.icon = icon
  }

  /** Keystrokes that plugin.xml binds to this action. */
  var shortcutSet: List<String> = emptyList()

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)

  /**
   * Nothing here reads this value; updates run on the caller's thread, while the platform
   * schedules update on the thread it names.
   */
  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation) {
  val project: Project? get() = getData(CommonDataKeys.PROJECT)

  fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)
}

class DataKey<T> private constructor(private val name: String) {
  fun `is`(dataId: String) = dataId == name

  @Suppress("UNCHECKED_CAST")
  fun getData(dataContext: DataContext): T? = dataContext.getData(name) as T?

  companion object {
    fun <T> create(name: String) = DataKey<T>(name)
  }
}

fun interface DataContext {
  fun getData(dataId: String): Any?

  fun <T> getData(key: DataKey<T>): T? = key.getData(this)
}

fun interface DataProvider {
  fun getData(dataId: String): Any?
}

object CommonDataKeys {
  val PROJECT = DataKey.create<Project>("project")
}

object PlatformDataKeys {
  val TOOL_WINDOW = DataKey.create<ToolWindow>("TOOL_WINDOW")
}

/** Data of a component: the first answer of the data providers from it up through its parents. */
class DataManager {
  fun getDataContext(component: Component?) = DataContext { dataId ->
    generateSequence(component) { it.parent }.firstNotNullOfOrNull { (it as? DataProvider)?.getData(dataId) }
  }

  companion object {
    private val instance = DataManager()

    fun getInstance() = instance
  }
}

object ActionUtil {
  /** The action's event in the context, after its update. */
  fun update(action: AnAction, dataContext: DataContext) =
    AnActionEvent(dataContext, action.templatePresentation.clone()).also { action.update(it) }

  /** Updates the action in the context and performs it when it is enabled and visible. */
  fun invokeAction(action: AnAction, dataContext: DataContext): Presentation {
    val event = update(action, dataContext)
    if (event.presentation.isEnabledAndVisible) action.actionPerformed(event)
    return event.presentation
  }
}

open class DefaultActionGroup(text: String? = null, val isPopup: Boolean = false) : AnAction(text) {
  val childActions = ArrayList<AnAction>()

  fun add(action: AnAction) {
    childActions += action
  }

  fun addAll(actions: Collection<AnAction>) {
    childActions += actions
  }

  fun addSeparator() = add(Separator)

  override fun actionPerformed(e: AnActionEvent) {}
}

object Separator : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}
}

abstract class ToggleAction(text: String? = null, description: String? = null, icon: Icon? = null) :
  AnAction(text, description, icon) {
  abstract fun isSelected(e: AnActionEvent): Boolean

  abstract fun setSelected(e: AnActionEvent, state: Boolean)

  /**
   * The event's presentation is not marked selected afterwards, unlike the platform's
   * ToggleAction.
   */
  override fun actionPerformed(e: AnActionEvent) = setSelected(e, !isSelected(e))
}
