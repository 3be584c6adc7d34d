// Stand-in for the host's protocol library: signals, properties and viewable maps that notify
// their subscribers for as long as the subscription's lifetime lives.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.onTermination

interface ISource<T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)

  /** Calls [handler] for each value under a lifetime that ends when the next value comes. */
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    var current: LifetimeDefinition? = null
    advise(lifetime) { value ->
      current?.terminate()
      current = lifetime.createNested().also { handler(it, value) }
    }
  }
}

class Signal<T> : ISource<T> {
  private val handlers = ArrayList<(T) -> Unit>()

  fun fire(value: T) = synchronized(handlers) { handlers.toList() }.forEach { it(value) }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    synchronized(handlers) { handlers += handler }
    lifetime.onTermination { synchronized(handlers) { handlers -= handler } }
  }
}

interface IPropertyView<T> : ISource<T> {
  val value: T
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T

  fun set(newValue: T) {
    value = newValue
  }
}

/** Tells its subscribers the current value at once, then every new value. */
class Property<T>(initial: T) : IProperty<T> {
  private val change = Signal<T>()

  override var value: T = initial
    set(newValue) {
      if (newValue == field) return
      field = newValue
      change.fire(newValue)
    }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    change.advise(lifetime, handler)
    handler(value)
  }
}

/** A property that may have no value yet; subscribers hear only set values. */
interface IOptProperty<T : Any> : ISource<T> {
  val valueOrNull: T?
  val value: T get() = valueOrNull ?: throw IllegalStateException("Property has no value")

  fun set(newValue: T)
}

class OptProperty<T : Any> : IOptProperty<T> {
  private val inner = Property<T?>(null)

  override val valueOrNull: T? get() = inner.value

  override fun set(newValue: T) = inner.set(newValue)

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = inner.advise(lifetime) { if (it != null) handler(it) }
}

fun <T : Any> IOptProperty<T>.valueOrDefault(default: T): T = valueOrNull ?: default

fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) =
  view(lifetime) { valueLifetime, value -> if (value != null) handler(valueLifetime, value) }

fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val once = lifetime.createNested()
  advise(once) { value ->
    if (once.isAlive) {
      once.terminate()
      handler(value)
    }
  }
}

interface IViewableMap<K : Any, V : Any> : Iterable<Map.Entry<K, V>> {
  operator fun get(key: K): V?

  /** Calls [handler] for each entry, present and to come, under a lifetime that ends with the entry. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit)
}

class ViewableMap<K : Any, V : Any> : IViewableMap<K, V> {
  private val map = LinkedHashMap<K, V>()
  private val changes = Signal<Pair<K, V?>>()

  override fun get(key: K): V? = map[key]

  operator fun set(key: K, value: V) {
    map[key] = value
    changes.fire(key to value)
  }

  fun remove(key: K) {
    if (map.remove(key) != null) changes.fire(key to null)
  }

  override fun iterator(): Iterator<Map.Entry<K, V>> = map.entries.toList().iterator()

  override fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val entryLifetimes = HashMap<K, LifetimeDefinition>()
    fun put(key: K, value: V?) {
      entryLifetimes.remove(key)?.terminate()
      if (value != null) handler(lifetime.createNested().also { entryLifetimes[key] = it }, key, value)
    }
    map.entries.toList().forEach { put(it.key, it.value) }
    changes.advise(lifetime) { (key, value) -> put(key, value) }
  }
}
