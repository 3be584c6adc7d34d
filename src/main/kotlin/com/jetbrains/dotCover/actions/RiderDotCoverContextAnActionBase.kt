/*
 * Gates Rider context-aware actions behind dotCover availability and licensing. The update method
 * hides the action when the dotCover service is unavailable. The actionPerformed method runs the
 * inherited behaviour only for a valid license and otherwise shows the license message box.
 */
package com.jetbrains.dotCover.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.NlsActions
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.dotCover.license.RiderDotCoverLicenseManager
import com.jetbrains.dotCover.ui.components.RiderDotCoverLicenseMessageBox
import com.jetbrains.rider.actions.base.RiderContextAwareAnAction
import javax.swing.Icon

abstract class RiderDotCoverContextAnActionBase(backendId: String, @NlsActions.ActionText text: String? = null,
                                                @NlsActions.ActionDescription description: String? = null, icon: Icon? = null, featureId: String? = null) :
  RiderContextAwareAnAction(backendId, text, description, icon, featureId) {

  /**
   * When the service is unavailable, the action is hidden and disabled; otherwise the base class
   * decides its presentation.
   */
  override fun update(e: AnActionEvent) {
    if (!RiderDotCoverService.isAvailable()) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    super.update(e)
  }

  /**
   * Only a state of exactly true runs the action, while both false and null show the message box.
   */
  override fun actionPerformed(e: AnActionEvent) {
    val pluginState = RiderDotCoverLicenseManager.getInstance().state
    if (RiderDotCoverLicenseManager.getInstance().state == true) {
      super.actionPerformed(e)
    }
    else {
      // A missing state is reported differently from an explicitly invalid one
      RiderDotCoverLicenseMessageBox.show(pluginState == null)
    }
  }
}
