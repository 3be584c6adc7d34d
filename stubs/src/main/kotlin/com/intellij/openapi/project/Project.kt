// Stand-in for the host: a project with a lifetime and per-project services.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import javax.swing.Icon

class Project(val name: String) {
  val lifetime = LifetimeDefinition()
  private val services = HashMap<Class<*>, Any>()

  /** The project's one instance of [serviceClass], made on first use with the project or with no argument. */
  @Synchronized
  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
    serviceClass.constructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Project::class.java)) }?.newInstance(this)
      ?: serviceClass.getConstructor().newInstance()
  })
}

interface DumbAware

abstract class DumbAwareAction(text: String? = null, description: String? = null, icon: Icon? = null) :
  AnAction(text, description, icon), DumbAware
