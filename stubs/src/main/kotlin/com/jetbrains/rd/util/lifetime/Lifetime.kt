// Stand-in for the host's protocol library: lifetimes that end what was set up under them.
package com.jetbrains.rd.util.lifetime

open class Lifetime internal constructor() {
  internal var alive = true
  private val actions = ArrayList<() -> Unit>()

  @Synchronized
  internal fun add(action: () -> Unit) {
    if (alive) actions += action else action()
  }

  @Synchronized
  internal fun remove(action: () -> Unit) {
    actions -= action
  }

  internal fun endAll() {
    val ended = synchronized(this) {
      alive = false
      actions.toList().asReversed().also { actions.clear() }
    }
    // A throwing action stops the rest here; the protocol library catches and logs each one.
    ended.forEach { it() }
  }

  fun createNested(): LifetimeDefinition {
    val child = LifetimeDefinition()
    val end: () -> Unit = { child.terminate() }
    add(end)
    child.add { remove(end) }
    return child
  }
}

class LifetimeDefinition : Lifetime() {
  fun terminate() {
    if (alive) endAll()
  }
}

val Lifetime.isAlive: Boolean get() = alive

fun Lifetime.onTermination(action: () -> Unit) = add(action)
