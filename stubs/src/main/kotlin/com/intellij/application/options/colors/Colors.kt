// Stand-in for the host: the panels of the colour settings.
package com.intellij.application.options.colors

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.psi.codeStyle.DisplayPriority
import javax.swing.JComponent
import javax.swing.JPanel

class ColorAndFontOptions

interface ColorAndFontPanelFactoryEx {
  fun createPanel(options: ColorAndFontOptions): NewColorAndFontPanel
  fun getPanelDisplayName(): String
  fun getPriority(): DisplayPriority
  fun getOriginalClass(): Class<*>

  companion object {
    val EP_NAME = ExtensionPointName<ColorAndFontPanelFactoryEx>("colorAndFontPanelFactory")
  }
}

class SchemesPanel(options: ColorAndFontOptions) : JPanel()

class OptionsPanelImpl(
  options: ColorAndFontOptions, schemesPanel: SchemesPanel, category: String, descriptionPanel: ColorDescriptionPanel
) : JPanel() {
  init {
    add(descriptionPanel.getPanel())
  }

  interface ColorDescriptionPanel {
    fun getPanel(): JComponent
  }
}

class CompositeColorDescriptionPanel : JPanel(), OptionsPanelImpl.ColorDescriptionPanel {
  /**
   * The condition is ignored and every panel is added at once; the platform's composite shows only
   * the panel whose condition matches the selected entry.
   */
  fun addDescriptionPanel(panel: OptionsPanelImpl.ColorDescriptionPanel, condition: (Any?) -> Boolean) {
    add(panel.getPanel())
  }

  override fun getPanel(): JComponent = this
}

/** Shows the names of the page's colours. */
class SimpleEditorPreview(options: ColorAndFontOptions, page: ColorSettingsPage) {
  val colorNames = page.colorDescriptors.map { it.displayName }
}

class NewColorAndFontPanel(
  schemesPanel: SchemesPanel, optionsPanel: OptionsPanelImpl, previewPanel: SimpleEditorPreview, category: String,
  optionsSet: Set<String>?, page: ColorSettingsPage?
) : JPanel() {
  init {
    add(optionsPanel)
  }
}
