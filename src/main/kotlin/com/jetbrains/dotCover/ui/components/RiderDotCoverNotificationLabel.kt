/*
 * Lays out, left-aligned with no gaps, an icon-and-text label followed by a flat button that runs
 * the callback on each click. Callers may wrap the row in empty-border insets.
 */
package com.jetbrains.dotCover.ui.components

import java.awt.FlowLayout
import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * A line of notification text with a link after it.
 */
class RiderDotCoverNotificationLabel(icon: Icon, text: String, linkText: String, onLink: () -> Unit) :
    JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)) {
    init {
        add(JLabel(text, icon, JLabel.LEFT))
        add(JButton(linkText).apply {
            // Border and fill are switched off so the button reads as a link beside the text.
            isBorderPainted = false
            isContentAreaFilled = false
            addActionListener { onLink() }
        })
    }

    fun setBorderInsets(insets: Insets) {
        border = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)
    }
}
