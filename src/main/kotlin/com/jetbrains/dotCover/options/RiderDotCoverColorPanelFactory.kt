/*
 * Builds the settings panel for the coverage colors page by putting together a schemes panel, an
 * options panel with a composite description panel, and an editor preview of the same page into
 * one NewColorAndFontPanel. Three values that steer this come from private methods. Each one links
 * a CallSite on first use through a bootstrap method looked up on CallSiteBootstrap, then invokes
 * that site's target with long arguments. Every linkage result, or the LinkageError raised while
 * linking, is stored once in a shared four-slot array, so later calls reuse the same site or
 * rethrow the same error.
 */
package com.jetbrains.dotCover.options

import com.intellij.application.options.colors.ColorAndFontOptions
import com.intellij.application.options.colors.ColorAndFontPanelFactoryEx
import com.intellij.application.options.colors.CompositeColorDescriptionPanel
import com.intellij.application.options.colors.NewColorAndFontPanel
import com.intellij.application.options.colors.OptionsPanelImpl
import com.intellij.application.options.colors.SchemesPanel
import com.intellij.application.options.colors.SimpleEditorPreview
import com.intellij.psi.codeStyle.DisplayPriority
import com.jetbrains.dotCover.CallSiteBootstrap
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

/*
 * Color settings panel factory for the dotCover colors page
 */
class RiderDotCoverColorPanelFactory : ColorAndFontPanelFactoryEx {
    /**
     * One page instance serves createPanel, the display name and the original class, so all three
     * report the same page.
     */
    private val page = RiderDotCoverColorsPage()

    override fun createPanel(options: ColorAndFontOptions): NewColorAndFontPanel {
        val previewPanel = SimpleEditorPreview(options, page)
        val displayName = page.displayName
        // Slot 0's site turns the two longs into a flag; its negation is passed to siteVoid later.
        val columnMode: Boolean = this.siteBoolean(-134360852260287232L, 2834910936577L)
        val schemesPanel = SchemesPanel(options)
        val descriptionPanel = CompositeColorDescriptionPanel()
        // The condition lambda returns true for every input it is given.
        descriptionPanel.addDescriptionPanel(RiderDotCoverColorPanel()) { true }
        val optionsPanel = OptionsPanelImpl(options, schemesPanel, displayName, descriptionPanel)

        val colorAndFontPanel = NewColorAndFontPanel(schemesPanel, optionsPanel, previewPanel, displayName, null, page)
        // When slot 2's site returns 0, the panel is returned without invoking slot 3's site.
        if (this.siteInt(-139344451585645326L, 2834910936577L) == 0)
            return colorAndFontPanel
        this.siteVoid(!columnMode, -134360852260287232L, 2834910936577L)

        return colorAndFontPanel
    }

    override fun getPanelDisplayName(): String {
        return page.displayName
    }

    override fun getPriority(): DisplayPriority {
        return DisplayPriority.LANGUAGE_SETTINGS
    }

    override fun getOriginalClass(): Class<*> {
        return page.javaClass
    }

    private fun siteBoolean(a0: Long, a1: Long
    ): Boolean {
        // An empty slot is linked here; keep returns whichever result was stored first, so
        // concurrent first calls end up with the same site, and get() rethrows a stored link
        // failure.
        val cachedSite = CallSiteLinkage.cells.get(0) ?: try { CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSiteType()), null) } catch (ex: LinkageError) { CallSiteLinkage.keep(0, null, ex) }
        try {
            // invokeExact needs the target type to be exactly (long, long) boolean, which matches
            // booleanSiteType and is checked in site().
            return (cachedSite.get() as CallSite).target.invokeExact(a0, a1) as Boolean
        } catch (t: Throwable) { CallSiteLinkage.pass(t) }
    }

    private fun bootstrapHandle(
    ): MethodHandle {
        // Slot 1 caches the bootstrap handle shared by the other three slots; reflective lookup
        // failures are mapped to a LinkageError so that the slot only ever holds a LinkageError.
        val cachedHandle = CallSiteLinkage.cells.get(1) ?: try { CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap::class.java,
        "",
        bootstrapType()), null) } catch (ex: ReflectiveOperationException) { CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(ex)) } catch (ex: LinkageError) { CallSiteLinkage.keep(1, null, ex) }
        return cachedHandle.get() as MethodHandle
    }

    private fun bootstrapType(
    ): MethodType {
        // Follows the standard bootstrap shape: (Lookup, String, MethodType) returning CallSite.
        return MethodType.methodType(CallSite::class.java, MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java)
    }

    private fun booleanSiteType(
    ): MethodType {
        return MethodType.methodType(Boolean::class.javaPrimitiveType!!, java.lang.Long.TYPE, java.lang.Long.TYPE)
    }

    private fun siteInt(a0: Long, a1: Long
    ): Int {
        val cachedSite = CallSiteLinkage.cells.get(2) ?: try { CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intSiteType()), null) } catch (ex: LinkageError) { CallSiteLinkage.keep(2, null, ex) }
        try {
            return (cachedSite.get() as CallSite).target.invokeExact(a0, a1) as Int
        } catch (t: Throwable) { CallSiteLinkage.pass(t) }
    }

    private fun intSiteType(
    ): MethodType {
        return MethodType.methodType(Int::class.javaPrimitiveType!!, java.lang.Long.TYPE, java.lang.Long.TYPE)
    }

    private fun siteVoid(a0: Boolean, a1: Long, a2: Long
    ) {
        val cachedSite = CallSiteLinkage.cells.get(3) ?: try { CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null) } catch (ex: LinkageError) { CallSiteLinkage.keep(3, null, ex) }
        try {
            (cachedSite.get() as CallSite).target.invokeExact(a0, a1, a2)
        } catch (t: Throwable) { CallSiteLinkage.pass(t) }
    }

    private fun voidSiteType(
    ): MethodType {
        // Void's primitive type gives a void return, so the target is invoked for its effect only.
        return MethodType.methodType(Void::class.javaPrimitiveType!!, java.lang.Boolean.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
    }


    /**
     * Holds either a linked value or the LinkageError from linking, never retried.
     */
    private class CallSiteLinkage private constructor(private val value: Any?, private val error: LinkageError?) {
        fun get(): Any? {
            if (error != null) throw error
            return value
        }

        companion object {
            /**
             * Slots are 0 for the boolean site, 1 for the bootstrap handle, 2 for the int site and
             * 3 for the void site.
             */
            val cells = AtomicReferenceArray<CallSiteLinkage?>(4)

            // Stores the first linkage result for the cell and returns whichever one won
            fun keep(cell: Int, value: Any?, error: LinkageError?): CallSiteLinkage {
                // The set only succeeds while the slot is still null, so a later caller's result
                // is discarded.
                cells.compareAndSet(cell, null, CallSiteLinkage(value, error))
                return cells.get(cell)!!
            }

            fun site(bootstrap: MethodHandle, vararg args: Any?): Any? {
                try {
                    val callSite = bootstrap.invokeWithArguments(*args)
                    if (callSite !is CallSite) throw ClassCastException()
                    // args[2] is the requested MethodType; a target of any other type is rejected
                    // before it can be cached.
                    if (callSite.target.type() != args[2]) throw WrongMethodTypeException()
                    return callSite
                } catch (throwable: Error) {
                    throw throwable
                } catch (throwable: Throwable) {
                    throw BootstrapMethodError(throwable)
                }
            }


            /**
             * For example, a NoSuchMethodException with no cause becomes a NoSuchMethodError whose
             * cause is that exception, while a cause that is already a LinkageError is returned as
             * is.
             */
            fun failure(exception: ReflectiveOperationException): LinkageError {
                val cause = exception.cause
                if (cause is LinkageError) return cause
                var linkageError: LinkageError = IncompatibleClassChangeError(exception.message)
                if (exception is IllegalAccessException) linkageError = IllegalAccessError(exception.message)
                if (exception is NoSuchMethodException) linkageError = NoSuchMethodError(exception.message)
                if (exception is NoSuchFieldException) linkageError = NoSuchFieldError(exception.message)
                linkageError.initCause(exception.cause ?: exception)
                return linkageError
            }

            /**
             * Rethrows the throwable unchanged; the Nothing return type lets the callers' try
             * expressions type-check.
             */
            fun pass(
                p0: Throwable
            ): Nothing {
                throw p0
            }
        }
    }

}
