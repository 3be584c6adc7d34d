// Stand-in for the host: the application, which runs what is handed to invokeLater at once.
package com.intellij.openapi.application

object ApplicationManager {
  fun getApplication() = Application
}

object Application {
  /**
   * Runs the block at once on the caller's thread; the host queues it for the event dispatch
   * thread.
   */
  fun invokeLater(runnable: () -> Unit) = runnable()
}
