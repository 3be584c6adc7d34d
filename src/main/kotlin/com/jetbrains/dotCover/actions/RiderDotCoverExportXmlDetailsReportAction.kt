/*
 * Declares the detailed XML coverage export action, with its backend action id, menu text and XML
 * icon.
 */
package com.jetbrains.dotCover.actions

import com.intellij.icons.AllIcons
import com.jetbrains.rider.actions.base.RiderAnAction

class RiderDotCoverExportXmlDetailsReportAction :
        RiderAnAction("ExportDetailedXmlCoverageReportAction",
                      "Export to Detailed Xml...", icon = AllIcons.FileTypes.Xml)
