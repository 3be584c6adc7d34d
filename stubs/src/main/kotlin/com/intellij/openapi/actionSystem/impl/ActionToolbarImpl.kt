// Stand-in for the host: a toolbar of buttons, one for each action of a group; popup groups and
// combo boxes open their actions as a menu.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.actionSystem.ex.ComboBoxAction
import java.awt.FlowLayout
import java.awt.Insets
import javax.swing.AbstractButton
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JPopupMenu
import javax.swing.JToggleButton

open class ActionToolbarImpl(place: String, group: DefaultActionGroup, horizontal: Boolean) {
  var targetComponent: JComponent? = null
  val component = JPanel(FlowLayout(FlowLayout.LEFT, 2, 0)).apply { name = place }
  private val buttons = LinkedHashMap<AnAction, AbstractButton>()

  init {
    component.putClientProperty(ActionToolbarImpl::class.java, this)
    addButtons(group)
    // Updates run synchronously on each hierarchy change and after each click, while the
    // platform's toolbar updates asynchronously on a timer.
    component.addHierarchyListener { updateActionsImmediately() }
    updateActionsImmediately()
  }

  private fun addButtons(group: DefaultActionGroup) {
    for (action in group.childActions) {
      when {
        // Separators draw nothing here; the platform's toolbar paints a divider.
        action === Separator -> {}
        action is DefaultActionGroup && !action.isPopup -> addButtons(action)
        else -> {
          val button = (if (action is ToggleAction) JToggleButton() else JButton()).apply { margin = Insets(1, 4, 1, 4) }
          button.putClientProperty(AnAction::class.java, action)
          button.addActionListener { perform(action, button) }
          buttons[action] = button
          component.add(button)
        }
      }
    }
  }

  private fun dataContext() = DataManager.getInstance().getDataContext(targetComponent ?: component)

  fun updateActionsImmediately() {
    for ((action, button) in buttons) {
      val event = ActionUtil.update(action, dataContext())
      button.text = event.presentation.text
      button.icon = event.presentation.icon
      button.toolTipText = event.presentation.description
      button.isVisible = event.presentation.isVisible
      button.isEnabled = event.presentation.isEnabled
      if (action is ToggleAction) button.isSelected = action.isSelected(event)
    }
  }

  /** Performs a button's action, or the popup item of it that the user picked. */
  fun perform(action: AnAction, button: AbstractButton, item: AnAction? = null) {
    val items = if (item == null) popupItems(action, button) else null
    if (items == null) ActionUtil.invokeAction(item ?: action, dataContext())
    else JPopupMenu().apply {
      items.forEach { child -> add(child.templatePresentation.text).addActionListener { perform(action, button, child) } }
    }.show(button, 0, button.height)
    updateActionsImmediately()
  }

  companion object {
    fun popupItems(action: AnAction, button: AbstractButton): List<AnAction>? = when (action) {
      is ComboBoxAction -> action.createPopupActionGroup(button).childActions
      is DefaultActionGroup -> action.childActions
      else -> null
    }
  }
}
