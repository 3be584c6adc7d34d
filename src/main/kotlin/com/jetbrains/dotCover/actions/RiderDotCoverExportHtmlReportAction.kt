/*
 * Declares the HTML coverage export action, with its backend action id, menu text and HTML icon.
 */
package com.jetbrains.dotCover.actions

import com.intellij.icons.AllIcons
import com.jetbrains.rider.actions.base.RiderAnAction

class RiderDotCoverExportHtmlReportAction : RiderAnAction("ExportHtmlCoverageReportAction",
                                                          "Export to Html...", icon = AllIcons.FileTypes.Html)
