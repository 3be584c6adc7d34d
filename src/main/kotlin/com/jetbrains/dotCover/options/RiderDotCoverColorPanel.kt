/*
 * Shows one fixed sentence explaining the percent bar's two colours, and hands itself to the
 * colour options page as the panel to embed.
 */
package com.jetbrains.dotCover.options

import com.intellij.application.options.colors.OptionsPanelImpl
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/*
 * Description panel of the percent bar colors
 */
class RiderDotCoverColorPanel : JPanel(), OptionsPanelImpl.ColorDescriptionPanel {
    init {
        add(JLabel("The percent bar shows covered statements in the first color and uncovered ones in the second."))
    }

    override fun getPanel(): JComponent = this
}
