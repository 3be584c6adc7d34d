/*
 * Disables dotCover features whenever the license state read from the shared license manager is
 * anything other than true. A license check request from the model triggers one check on the UI
 * thread that also shows a message box. Each non-null snapshot in each workspace starts a
 * background loop that rechecks every minute while that snapshot's lifetime lives.
 */
package com.jetbrains.dotCover.license

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.dotCover.ui.components.RiderDotCoverLicenseMessageBox
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rider.model.DotCoverModel
import com.jetbrains.rider.model.RdDotCoverWorkspace
import kotlinx.coroutines.delay

internal class RiderDotCoverLicenseWatcher : SolutionExtListener<DotCoverModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: DotCoverModel) {
    // When the service is unavailable nothing is subscribed, so no checks or loops ever run.
    if (!RiderDotCoverService.isAvailable()) {
      return
    }
    model.licenseHost.checkLicense.advise(lifetime) {
      disableFeaturesIfNeed(session.project)
    }

    // A snapshot that is replaced or cleared ends its lifetime, which ends its loop.
    model.workspaces.view(lifetime) { workspaceLifetime: Lifetime, _, workspace: RdDotCoverWorkspace ->
      workspace.snapshot.viewNotNull(workspaceLifetime) { snapshotLifetime, _ ->
        startSnapshotWatchdog(snapshotLifetime, session.project)
      }
    }
  }

  private fun disableFeaturesIfNeed(project: Project) {
    ApplicationManager.getApplication().invokeLater {
      // null means the license state could not be determined
      val state = RiderDotCoverLicenseManager.getInstance().state
      if (state == true) {
        return@invokeLater
      }
      RiderDotCoverFeatureDisabler.disableFeatures(project)
      // Passes whether the state was undetermined (null) rather than false.
      RiderDotCoverLicenseMessageBox.show(state == null)
    }
  }

  private fun startSnapshotWatchdog(lifetime: Lifetime, project: Project) {
    lifetime.launchNonUrgentBackground {
      while (lifetime.isAlive) {
        // The loop treats null as unlicensed too, but disables silently, without the message box.
        if (RiderDotCoverLicenseManager.getInstance().state != true) {
          RiderDotCoverFeatureDisabler.disableFeatures(project)
        }
        // A license lapsing mid-snapshot is acted on within about sixty seconds.
        delay(ONE_MINUTE_MS)
      }
    }
  }

  companion object {
    private const val ONE_MINUTE_MS = 60 * 1000L
  }
}
