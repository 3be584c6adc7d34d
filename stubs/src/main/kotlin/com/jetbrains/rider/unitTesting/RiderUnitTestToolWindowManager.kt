// Stand-in for the host's unit-test runner: its sessions, whose continuous-testing option can be
// switched, its tool window's component, and runs of targets, which it prints and keeps.
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.RdExtBase
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import javax.swing.JComponent
import javax.swing.JPanel

class RiderUnitTestToolWindowManager(project: Project) {
  val rdHost = RdUnitTestHost()
  val runs = ArrayList<Pair<String, RiderUnitTestTarget>>()

  /** The unit-test tree; the project is its data. */
  val component: JComponent = object : JPanel(), DataProvider {
    override fun getData(dataId: String): Any? = if (CommonDataKeys.PROJECT.`is`(dataId)) project else null
  }

  fun run(backendId: String, target: RiderUnitTestTarget) {
    runs += backendId to target
    println("unit tests: '$backendId' ${target.operation} with ${target.executor} on ${target.scope}")
  }

  companion object {
    fun getInstance(project: Project) = project.getService(RiderUnitTestToolWindowManager::class.java)
  }
}

class RdUnitTestHost : RdExtBase() {
  val sessions = ViewableMap<String, RdUnitTestSession>()
}

class RdUnitTestSession {
  val options = RdUnitTestSessionOptions()
}

class RdUnitTestSessionOptions {
  val continuousTesting = RdContinuousTestingOptions()
}

class RdContinuousTestingOptions {
  val enabled = OptProperty<Boolean>()
}

/** The host's setting of whether coverage can run here; on until the host turns it off. */
object RiderUnitTestCoverageSupport {
  @Volatile
  var isAvailable = true
}
