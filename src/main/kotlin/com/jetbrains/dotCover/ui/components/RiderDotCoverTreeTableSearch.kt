/*
 * Puts a text field in the centre and a "Searching..." label at the east edge. The label stays
 * hidden until setSearchInProgress(true), and callers may adjust the field's margin.
 */
package com.jetbrains.dotCover.ui.components

import com.intellij.ui.treeStructure.treetable.TreeTable
import java.awt.BorderLayout
import java.awt.Insets
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * A search field above the tree table: every edit hands the text on, and Enter moves to the table.
 */
class RiderDotCoverTreeTableSearch(treeTable: TreeTable, onTextChanged: (String) -> Unit) : JPanel(BorderLayout()) {
    private val searchTextField = JTextField()
    private val progressLabel = JLabel("Searching...").apply { isVisible = false }

    init {
        searchTextField.document.addDocumentListener(object : DocumentListener {
            // Each listener passes the whole current text, not the edit itself. A replacement made
            // of a removal and an insertion therefore reports twice, so the callback must tolerate
            // repeated and intermediate values.
            override fun insertUpdate(e: DocumentEvent) = onTextChanged(searchTextField.text)
            override fun removeUpdate(e: DocumentEvent) = onTextChanged(searchTextField.text)
            override fun changedUpdate(e: DocumentEvent) = onTextChanged(searchTextField.text)
        })
        // A JTextField fires its action listener on Enter. Handing focus to the table lets the
        // user go straight on to the results.
        searchTextField.addActionListener { treeTable.requestFocusInWindow() }
        add(searchTextField, BorderLayout.CENTER)
        add(progressLabel, BorderLayout.EAST)
    }

    fun setSearchTextFieldMargin(insets: Insets) {
        searchTextField.margin = insets
    }

    fun setSearchInProgress(inProgress: Boolean) {
        progressLabel.isVisible = inProgress
    }
}
