// Stand-in for the IDE's .NET backend and its protocol model as the frontend reads it. The backend
// holds what it is given (a snapshot's coverage tree is built from lines of text) and keeps what the
// frontend sets; it does no coverage analysis of its own.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.RdCall
import com.jetbrains.rd.framework.RdExtBase
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

abstract class RdDataConstant

class RdDotCoverDataConstant : RdDataConstant()

class RdDotCoverCoveringTestId

class DotCoverModel {
  val licenseHost = RdDotCoverLicenseHost()
  val workspaces = ViewableMap<String, RdDotCoverWorkspace>()
  val solutionCoverageBrowser = RdDotCoverSolutionCoverageBrowserViewModel()
}

class RdDotCoverLicenseHost {
  val checkLicense = Signal<Unit>()
}

class RdDotCoverWorkspace {
  val snapshot = Property<RdDotCoverSnapshot?>(null)
}

enum class RdDotCoverCoverageTreeStatisticsType { AllTests, SelectedSession, SelectedTests }

class RdDotCoverSolutionCoverageBrowserViewModel : RdExtBase() {
  val workspaceId = Property<String?>(null)
  val statisticsType = OptProperty<RdDotCoverCoverageTreeStatisticsType>()
  val isBusy = Property(false)
  val saveData = RdCall<Unit, Unit>()
}

class RdDotCoverSnapshot(coverageTree: List<RdDotCoverCoverageTreeNode>) {
  val coverageTree = Property(coverageTree)
  val configuration = RdDotCoverSnapshotConfigurationViewModel()
  val manualFilter = RdDotCoverManualFilter()
  val search = RdDotCoverCoverageTreeSearch()
  val targetFrameworkFilter = RdDotCoverTargetFrameworkFilter()
}

class RdDotCoverSnapshotConfigurationViewModel {
  val highlightCode = OptProperty<Boolean>()
  val flattenNamespaces = OptProperty<Boolean>()
}

class RdDotCoverManualFilter {
  val canResetExcludedNodes = OptProperty<Boolean>()
  val resetExcludedNodes = Signal<Unit>()
}

class RdDotCoverCoverageTreeSearch {
  val text = Property("")
  val inProgress = Property(false)
}

class RdDotCoverTargetFrameworkFilter {
  val text = Property("")
}

class RdDotCoverCoverageTreeNode(val name: String) {
  var coveredStatements = 0
  var totalStatements = 0
  val children = ArrayList<RdDotCoverCoverageTreeNode>()

  override fun toString() = name
}

/**
 * Builds a coverage tree from lines `dotted.path covered total`; each element's statements are added to
 * it and to every element above it. Blank lines and lines from `#` on are skipped.
 */
fun buildCoverageTree(lines: List<String>): List<RdDotCoverCoverageTreeNode> {
  val roots = ArrayList<RdDotCoverCoverageTreeNode>()
  for (line in lines.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }) {
    val parts = line.split(Regex("\\s+"))
    val covered = parts.getOrNull(1)?.toIntOrNull()
    val total = parts.getOrNull(2)?.toIntOrNull()
    require(parts.size == 3 && covered != null && total != null && covered in 0..total) {
      "snapshot line '$line': expected PATH COVERED TOTAL with 0 <= COVERED <= TOTAL"
    }
    var level = roots
    for (name in parts[0].split('.')) {
      val node = level.find { it.name == name } ?: RdDotCoverCoverageTreeNode(name).also { level += it }
      node.coveredStatements += covered
      node.totalStatements += total
      level = node.children
    }
  }
  return roots
}
