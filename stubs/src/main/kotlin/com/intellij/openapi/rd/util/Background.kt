// Stand-in for the host: runs a suspending task on a background thread while its lifetime lives;
// a failure is printed.
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun Lifetime.launchNonUrgentBackground(action: suspend () -> Unit) {
  // The lifetime is never checked here, so ending it does not cancel the task as it does in the
  // host.
  thread(isDaemon = true) {
    action.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
      result.exceptionOrNull()?.let { println("background task failed: $it") }
    })
  }
}
