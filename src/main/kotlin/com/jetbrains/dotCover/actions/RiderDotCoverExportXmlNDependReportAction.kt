/*
 * Declares the NDepend XML coverage export action, with its backend action id, menu text and XML
 * icon.
 */
package com.jetbrains.dotCover.actions

import com.intellij.icons.AllIcons
import com.jetbrains.rider.actions.base.RiderAnAction

class RiderDotCoverExportXmlNDependReportAction :
        RiderAnAction("ExportNDependCoverageReportAction",
                      "Export to Xml for NDepend...", icon = AllIcons.FileTypes.Xml)
