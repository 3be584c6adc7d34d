// Stand-in for the host: an action carried out by the .NET backend. Performing one hands its backend
// id and the data constants of every registered provider to the stand-in backend, which keeps and
// prints them.
package com.jetbrains.rider.actions.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.actions.FrontendDataConstantProvider
import com.jetbrains.rider.model.RdDataConstant
import javax.swing.Icon

open class RiderAnAction(val backendId: String, text: String? = null, description: String? = null, icon: Icon? = null) :
  AnAction(text, description, icon) {
  /** The backend takes actions only in a project. */
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val constants = FrontendDataConstantProvider.EP_NAME.extensionList.flatMap { it.getDataConstants(e.dataContext) }
    RiderActionBackend.getInstance(project).perform(backendId, constants)
  }
}

open class RiderContextAwareAnAction(
  backendId: String, text: String? = null, description: String? = null, icon: Icon? = null, featureId: String? = null
) : RiderAnAction(backendId, text, description, icon)

class RiderActionBackend {
  val performed = ArrayList<Pair<String, List<RdDataConstant>>>()

  fun perform(backendId: String, constants: List<RdDataConstant>) {
    performed += backendId to constants
    println("backend: action '$backendId' with data constants ${constants.map { it.javaClass.simpleName }}")
  }

  companion object {
    fun getInstance(project: Project) = project.getService(RiderActionBackend::class.java)
  }
}
