/*
 * Declares a popup action group, labelled for exporting coverage reports, with a generic file
 * icon.
 */
package com.jetbrains.dotCover.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.DefaultActionGroup

class RiderDotCoverCoverageTreeExportMenu : DefaultActionGroup("Export Coverage Report", true) {
  init {
    templatePresentation.icon = AllIcons.FileTypes.Any_type
  }
}
