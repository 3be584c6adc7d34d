// Stand-in for the coroutines library: suspends for a time, then resumes on a timer thread.
package kotlinx.coroutines

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }

/**
 * Unlike the library's delay, this one ignores cancellation and stays suspended until the time is
 * up.
 */
suspend fun delay(timeMillis: Long) = suspendCoroutine { continuation ->
  timer.schedule({ continuation.resume(Unit) }, timeMillis, TimeUnit.MILLISECONDS)
}
