// Stand-in for the host's protocol library: a protocol whose scheduler runs each action at once.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.OptProperty

interface IScheduler {
  fun invokeOrQueue(action: () -> Unit)
}

interface IProtocol {
  val scheduler: IScheduler
}

object ImmediateProtocol : IProtocol {
  override val scheduler = object : IScheduler {
    override fun invokeOrQueue(action: () -> Unit) = action()
  }
}

open class RdExtBase {
  val protocol: IProtocol? get() = ImmediateProtocol
}

/** A call to the other side: keeps each request, and answers through the handler that side set. */
class RdCall<TReq, TRes : Any> {
  val requests = ArrayList<TReq>()
  var handler: ((TReq) -> TRes)? = null

  fun start(request: TReq): RdTask<TRes> {
    requests += request
    return RdTask<TRes>().also { task -> handler?.let { task.result.set(it(request)) } }
  }
}

class RdTask<T : Any> {
  val result = OptProperty<T>()
}
