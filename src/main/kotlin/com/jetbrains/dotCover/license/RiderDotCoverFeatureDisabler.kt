/*
 * Turns off continuous testing in open unit test sessions and code highlighting in coverage
 * workspace snapshots, each time only if a boolean call site allows it. disableFeatures and both
 * disable methods reach their logic through call sites that are linked lazily from one shared
 * bootstrap handle. Every linked site, and every linkage error, is cached in a five-slot atomic
 * array. The first result stored in a slot is reused by all later calls, and a stored error is
 * thrown again on each use.
 */
package com.jetbrains.dotCover.license

import com.intellij.openapi.project.Project
import com.jetbrains.dotCover.CallSiteBootstrap
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rider.unitTesting.RiderUnitTestToolWindowManager
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Turns off continuous testing in unit test sessions and coverage highlighting in dotCover snapshots.
 */
object RiderDotCoverFeatureDisabler {
  /**
   * Runs the slot 0 site, then the slot 2 site, each with this object, the project and a fixed
   * pair of longs; if the first one throws, the second never runs.
   */
  fun disableFeatures(project: Project) {
    linkFirst(this, project, 1126185092244241704L, 560265760640L)
    linkSecond(this, project, 1126278175779052928L, 560265760640L)
  }

  private fun disableContinuousTesting(project: Project) {
    // The !! makes this throw a NullPointerException when the sessions host has no protocol yet.
    val sessionsHost = RiderUnitTestToolWindowManager.getInstance(project).rdHost
    sessionsHost.protocol!!.scheduler.invokeOrQueue {
      // The check is made once per scheduled run, before the loop; when it returns true, no
      // session is changed.
      val stop = linkTestingCheck(2267256855350162611L, 40084805787492L)
      for (sessionObj in sessionsHost.sessions) {
        if (stop) break
        val session = sessionObj.value
        // valueOrDefault(false) treats an unset option as disabled, so only sessions explicitly
        // set to true are written.
        if (
          !stop &&
          session.options.continuousTesting.enabled.valueOrDefault(false)
        ) {
          session.options.continuousTesting.enabled.set(false)
        }
        if (stop) break
      }
    }
  }

  private fun disableHighlighting(project: Project) {
    // The client is used only for its protocol scheduler; the workspaces are read again inside the
    // queued block.
    val client = RiderDotCoverService.getInstance(project).solutionCoverageBrowser
    client.protocol!!.scheduler.invokeOrQueue {
      val stop = linkHighlightCheck(3721336297147209825L, 28352623752118L)
      for (sessionObj in RiderDotCoverService.getInstance(project).workspaces) {
        if (stop) break
        val session = sessionObj.value
        val config = session.snapshot.value
        // A workspace whose snapshot holds null is skipped.
        if (config != null) {
          val node = config.configuration.highlightCode
          // Because a true stop has already ended the loop, in practice this writes false only
          // when highlightCode is currently true.
          if (stop || node.valueOrDefault(false)) {
            val prop: IOptProperty<Boolean> = node
            prop.set(false)
          }
        }
        if (stop) break
      }
    }
  }

  private val nullCheckMessage = "".decoded()

  // XORs each character with a key that repeats every seven characters.
  private fun String.decoded(): String {
    val chars = this.toCharArray()
    for (i in chars.indices) {
      // i % 7 picks the key character for each position. Since XOR undoes itself, decoding a
      // result again returns the input.
      chars[i] = (when (i % 7) {
        0 -> '\u001B'
        1 -> 'R'
        2 -> 'j'
        3 -> '\u0015'
        4 -> 'y'
        5 -> '2'
        else -> '<'
      }.code xor chars[i].code).toChar()
    }
    // intern makes equal decoded strings share one instance.
    return chars.concatToString().intern()
  }

  /**
   * Slot 1 caches the bootstrap handle. A reflective failure is turned into a LinkageError by
   * failure(), cached, and thrown through get() now and on every later call.
   */
  private fun bootstrapHandle(): MethodHandle {
    val semanticCell = 1
    val cachedBootstrap = CallSiteLinkage.cells[semanticCell]
    if (cachedBootstrap != null) return cachedBootstrap.get() as MethodHandle
    return try {
      // The lookup only succeeds for a static method with the signature built by lookupType.
      val bootstrap = MethodHandles.lookup().findStatic(CallSiteBootstrap::class.java, "", lookupType())
      CallSiteLinkage.keep(semanticCell, bootstrap, null).get() as MethodHandle
    } catch (error: ReflectiveOperationException) {
      (CallSiteLinkage.keep(semanticCell, null, CallSiteLinkage.failure(error)).get() as MethodHandle)
    } catch (error: LinkageError) {
      (CallSiteLinkage.keep(semanticCell, null, error).get() as MethodHandle)
    }
  }

  /**
   * (Lookup, String, MethodType) -> CallSite, the signature handed to findStatic.
   */
  private fun lookupType(): MethodType = MethodType.methodType(
    CallSite::class.java,
    MethodHandles.Lookup::class.java,
    String::class.java,
    MethodType::class.java,
  )

  /**
   * Long::class.java is the primitive long, so this describes (Object, Object, long, long) ->
   * void, which matches the arguments of linkFirst and linkSecond.
   */
  private fun voidSiteType(): MethodType = MethodType.methodType(
    Void.TYPE,
    Any::class.java,
    Any::class.java,
    Long::class.java,
    Long::class.java,
  )

  /**
   * (long, long) -> boolean, used by the two check sites.
   */
  private fun booleanSiteType(): MethodType = MethodType.methodType(
    Boolean::class.java,
    Long::class.java,
    Long::class.java,
  )

  // Holds a linked value, or the linkage error that prevented it, per call site cell.
  private class CallSiteLinkage(private val value: Any?, private val error: LinkageError?) {
    // A stored error takes precedence; the value is returned only when no error was stored.
    fun get(): Any? = error?.let { throw it } ?: value

    companion object {
      /**
       * Slot use: 0 linkFirst, 1 bootstrap handle, 2 linkSecond, 3 testing check, 4 highlight
       * check.
       */
      val cells = AtomicReferenceArray<CallSiteLinkage?>(5)

      fun keep(semanticCell: Int, value: Any?, error: LinkageError?): CallSiteLinkage {
        // compareAndSet keeps the first result stored. The result of a racing thread is discarded,
        // and that thread gets the winner's entry, so all callers agree.
        cells.compareAndSet(semanticCell, null, CallSiteLinkage(value, error))
        return cells[semanticCell]!!
      }

      /**
       * Calls the bootstrap, then requires a CallSite whose target type equals args[2], the
       * requested MethodType. Errors pass through unchanged, and any other throwable is wrapped in
       * BootstrapMethodError.
       */
      fun site(bootstrap: MethodHandle, vararg args: Any?): Any = try {
        val callSite = bootstrap.invokeWithArguments(*args)
        if (callSite !is CallSite) throw ClassCastException()
        if (callSite.target.type() != args[2]) throw WrongMethodTypeException()
        callSite
      } catch (error: Error) {
        throw error
      } catch (failure: Throwable) {
        throw BootstrapMethodError(failure)
      }

      /**
       * Rejects a bootstrap whose first parameter is not a Lookup or that has fewer than two
       * parameters. The result is passed through an identity handle of the class in args[2], so a
       * value of the wrong type fails and is wrapped.
       */
      fun constant(bootstrap: MethodHandle, vararg args: Any?): Any? = try {
        if (bootstrap.type().parameterCount() < 2 ||
          bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java
        ) {
          throw BootstrapMethodError()
        }

        @Suppress("USELESS_CAST")
        MethodHandles.identity(args[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*args))
      } catch (error: Error) {
        throw error
      } catch (failure: Throwable) {
        throw BootstrapMethodError(failure)
      }

      fun failure(original: ReflectiveOperationException): LinkageError {
        // A LinkageError cause is returned unchanged rather than wrapped again.
        if (original.cause is LinkageError) return original.cause as LinkageError

        // Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
        // is that exception. Types without their own mapping become IncompatibleClassChangeError.
        var translation: LinkageError = IncompatibleClassChangeError(original.message)
        if (original is IllegalAccessException) {
          translation = IllegalAccessError(original.message)
        }
        if (original is NoSuchMethodException) {
          translation = NoSuchMethodError(original.message)
        }
        if (original is NoSuchFieldException) {
          translation = NoSuchFieldError(original.message)
        }
        translation.initCause(original.cause ?: original)
        return translation
      }

      fun pass(thrown: Throwable): Nothing {
        // The Nothing return type lets callers write throw pass(...) and keeps the compiler's flow
        // analysis correct.
        throw thrown
      }
    }
  }

  /**
   * Uses slot 3. The fast path calls the cached site directly, and the first call links the site
   * through bootstrapHandle.
   */
  private fun linkTestingCheck(first: Long, second: Long): Boolean {
    val semanticCell = 3
    val cachedBootstrap = CallSiteLinkage.cells[semanticCell]
    if (cachedBootstrap != null) {
      val callSite = cachedBootstrap.get()
      return try {
        (callSite as CallSite).target.invokeExact(first, second) as Boolean
      } catch (thrown: Throwable) {
        throw CallSiteLinkage.pass(thrown)
      }
    }
    // A LinkageError from bootstrapHandle or site is cached in the slot and then thrown by get()
    // below, and again on every later call.
    val created = try {
      CallSiteLinkage.keep(
        semanticCell,
        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSiteType()),
        null,
      )
    } catch (error: LinkageError) {
      CallSiteLinkage.keep(semanticCell, null, error)
    }
    return (created.get() as CallSite).target.invokeExact(first, second) as Boolean
  }

  /**
   * Same as linkTestingCheck, but for slot 4.
   */
  private fun linkHighlightCheck(first: Long, second: Long): Boolean {
    val semanticCell = 4
    val cachedBootstrap = CallSiteLinkage.cells[semanticCell]
    if (cachedBootstrap != null) {
      val callSite = cachedBootstrap.get()
      return try {
        (callSite as CallSite).target.invokeExact(first, second) as Boolean
      } catch (thrown: Throwable) {
        throw CallSiteLinkage.pass(thrown)
      }
    }
    val created = try {
      CallSiteLinkage.keep(
        semanticCell,
        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSiteType()),
        null,
      )
    } catch (error: LinkageError) {
      CallSiteLinkage.keep(semanticCell, null, error)
    }
    return (created.get() as CallSite).target.invokeExact(first, second) as Boolean
  }

  /**
   * Uses slot 0. invokeWithArguments adapts the Any and Long arguments to the site type, so no
   * exact-signature call is needed.
   */
  private fun linkFirst(first: Any, second: Any, third: Long, fourth: Long) {
    val semanticCell = 0
    val cachedBootstrap = CallSiteLinkage.cells[semanticCell]
    if (cachedBootstrap != null) {
      (cachedBootstrap.get() as CallSite).target.invokeWithArguments(first, second, third, fourth)
      return
    }
    val created = try {
      CallSiteLinkage.keep(
        semanticCell,
        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()),
        null,
      )
    } catch (error: LinkageError) {
      CallSiteLinkage.keep(semanticCell, null, error)
    }
    (created.get() as CallSite).target.invokeWithArguments(first, second, third, fourth)
  }

  /**
   * Same as linkFirst, but for slot 2.
   */
  private fun linkSecond(first: Any, second: Any, third: Long, fourth: Long) {
    val semanticCell = 2
    val cachedBootstrap = CallSiteLinkage.cells[semanticCell]
    if (cachedBootstrap != null) {
      (cachedBootstrap.get() as CallSite).target.invokeWithArguments(first, second, third, fourth)
      return
    }
    val created = try {
      CallSiteLinkage.keep(
        semanticCell,
        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()),
        null,
      )
    } catch (error: LinkageError) {
      CallSiteLinkage.keep(semanticCell, null, error)
    }
    (created.get() as CallSite).target.invokeWithArguments(first, second, third, fourth)
  }
}
