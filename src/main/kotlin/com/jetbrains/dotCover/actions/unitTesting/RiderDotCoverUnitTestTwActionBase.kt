/*
 * Base for the DotCover tool-window actions: update hides and disables the action while the
 * DotCover service is unavailable and otherwise defers to the Rider base. Before that, siteCall
 * lazily links a CallSite through a bootstrap method on CallSiteBootstrap, caching the bootstrap
 * handle and the call site, or the linkage error, in a two-slot atomic array, so later calls reuse
 * the cached cell.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.dotCover.CallSiteBootstrap
import com.jetbrains.dotCover.RiderDotCoverService
import com.jetbrains.rider.unitTesting.actions.base.RiderUnitTestTwActionBase
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

abstract class RiderDotCoverUnitTestTwActionBase(backendId: String, availableInSearchField: Boolean = false) : RiderUnitTestTwActionBase(backendId, availableInSearchField) {
    override fun update(e: AnActionEvent) {
        // Call linked through CallSiteBootstrap; a non-zero result skips the update
        if (siteCall(2719468838201915348L, 93813032363439L) != 0) return
        // Returning before super.update keeps the base from re-enabling the action while the
        // service reports unavailable.
        if (!RiderDotCoverService.isAvailable()) {
            e.presentation.isEnabledAndVisible = false
            return
        }

        super.update(e)
    }

     private companion object {

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("siteCall")
        private fun siteCall(arg0: Long, arg1: Long): Int {
            // Slot 0 holds the linked call site; if two threads race, keep lets only the first
            // Cell win, so every caller invokes the same target.
            var linked = cells.get(0)
            if (linked == null) {
                linked = try {
                    keep(0, site(handle(), MethodHandles.lookup(), "", siteType()), null)
                } catch (error: LinkageError) {
                    keep(0, null, error)
                }
            }
            // invokeExact needs the exact (long, long)int signature, which site checked against
            // siteType while linking.
            return (linked!!.get() as CallSite).target.invokeExact(arg0, arg1) as Int
        }

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("handle")
        private fun handle(): MethodHandle {
            // Slot 1 caches the bootstrap handle; reflective lookup failures become LinkageErrors
            // so a Cell can store and rethrow them.
            var linked = cells.get(1)
            if (linked == null) {
                linked = try {
                    keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap::class.java, "", bootstrapType()), null)
                } catch (error: ReflectiveOperationException) {
                    keep(1, null, error.failure())
                } catch (error: LinkageError) {
                    keep(1, null, error)
                }
            }
            return linked!!.get() as MethodHandle
        }

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("bootstrapType")
        private fun bootstrapType(): MethodType{
            return MethodType.methodType(CallSite::class.java, arrayOf(MethodHandles.Lookup::class.java,String::class.java,MethodType::class.java))
        }

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("site")
        private fun site(bootstrap: MethodHandle, vararg arguments: Any): Any? {
            try {
                // The arguments are the lookup, name and expected MethodType in that order, so
                // arguments[2] is the type the target must have.
                val result = bootstrap.invokeWithArguments(*arguments)
                if (result is CallSite) {
                    // Ensure the produced call site target type matches call site method type
                    if (result.target.type() == arguments[2]) return result
                    throw WrongMethodTypeException()
                }
                throw ClassCastException()
            } catch (@Suppress("KotlinConstantConditions") error: Error) {
             throw(error)   
            } catch (@Suppress("KotlinConstantConditions") thrown: Throwable) {
                // Non-Error throwables, including the WrongMethodTypeException and
                // ClassCastException above, are wrapped in BootstrapMethodError, a LinkageError,
                // so siteCall can cache it.
                throw BootstrapMethodError(thrown)
            }
        }

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("siteType")
        private fun siteType(): MethodType{
            return MethodType.methodType(Integer.TYPE,arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE))
        }

        private class Cell internal constructor(private val value: Any?, private val error: LinkageError?) {
            fun get(): Any? {
                // A failed link is stored rather than retried, so each later get rethrows the same
                // error.
                if (error != null) throw error
                return value
            }
        }

        private val cells = AtomicReferenceArray<Cell?>(2)

        private fun keep(cell: Int, value: Any?, error: LinkageError? = null): Cell? {
            // compareAndSet only fills an empty slot, so the re-read returns the winning Cell even
            // when this call lost the race.
            cells.compareAndSet(cell, null, Cell(value, error))
            return cells.get(cell)
        }

        private fun ReflectiveOperationException.failure(): LinkageError {
            val cause = this.cause
            if (cause is LinkageError) {
                return cause
            }
            // Chooses the LinkageError counterpart of the reflective exception, such as
            // NoSuchMethodError for NoSuchMethodException, with IncompatibleClassChangeError as
            // the default; a cause that is already a LinkageError is returned unchanged.
            var error: LinkageError = IncompatibleClassChangeError(message)
            if (this is IllegalAccessException) error = IllegalAccessError(message)
            if (this is NoSuchMethodException) error = NoSuchMethodError(message)
            if (this is NoSuchFieldException) error = NoSuchFieldError(message)
            error.initCause(cause ?: this)
            return error
        }

    }
}
