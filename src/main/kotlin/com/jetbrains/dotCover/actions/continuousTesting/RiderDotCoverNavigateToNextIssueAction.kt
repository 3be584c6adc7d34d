package com.jetbrains.dotCover.actions.continuousTesting

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.actions.RiderDotCoverContextAnActionBase
import com.jetbrains.dotCover.ui.coverageIndicator.CoverageIndicatorWidget

class RiderDotCoverNavigateToNextIssueAction : RiderDotCoverContextAnActionBase("") {
    override fun update(e: AnActionEvent) {
        super.update(e)
        // The base hides the action while coverage is unavailable
        if (!e.presentation.isVisible) return
        val continuousTestingEnabled = e.dataContext.getData(CoverageIndicatorWidget.continuousTestingEnabled) ?: false
        val continuousTestingHasIssues = e.dataContext.getData(CoverageIndicatorWidget.continuousTestingHasIssues) ?: false
        // Only offered while continuous testing runs and has issues to navigate to
        e.presentation.isEnabledAndVisible = continuousTestingEnabled && continuousTestingHasIssues
    }
}
