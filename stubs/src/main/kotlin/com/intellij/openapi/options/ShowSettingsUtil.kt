// Stand-in for the host: opening a settings page prints and keeps which page would open, for which
// project, and the project that the settings dialog factory's cookie held at that moment.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project
import com.jetbrains.rider.settings.RiderSettingsDialogFactoryCookie

class ShowSettingsUtil {
  val opened = ArrayList<Triple<Project?, String, Project?>>()

  fun showSettingsDialog(project: Project?, nameToSelect: String) {
    val cookieProject = RiderSettingsDialogFactoryCookie.project
    opened += Triple(project, nameToSelect, cookieProject)
    println("settings: page '$nameToSelect' for project ${project?.name}, dialog cookie project ${cookieProject?.name}")
  }

  companion object {
    private val instance = ShowSettingsUtil()

    fun getInstance() = instance
  }
}
