// Stand-in for the host: listeners the host calls when a solution's backend model is created.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime

interface SolutionExtListener<T> {
  fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: T)

  companion object {
    val EP_NAME = ExtensionPointName<SolutionExtListener<Any>>("solutionExtListener")
  }
}
