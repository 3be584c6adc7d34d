/*
 * Declares the plain XML coverage export action, with its backend action id, menu text and XML
 * icon.
 */
package com.jetbrains.dotCover.actions

import com.intellij.icons.AllIcons
import com.jetbrains.rider.actions.base.RiderAnAction

class RiderDotCoverExportXmlReportAction : RiderAnAction("ExportXmlCoverageReportAction",
                                                         "Export to Xml...", icon = AllIcons.FileTypes.Xml)
