/*
 * Resolves the LifecycleOwner composition local by reflection, using Compose UI's getter when it
 * loads and isn't deprecated. Otherwise it falls back to a local whose default throws.
 */
package lifecycle

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerLocal {
    val lifecycleOwnerLocal: CompositionLocal<LifecycleOwner> = try {
        val loader = LifecycleOwner::class.java.classLoader!!
        val clazz = loader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val method = clazz.getMethod("getLocalLifecycleOwner")

        val hasAnnotation = method.annotations.any { it is Deprecated }
        // A deprecated getter is skipped, and so is a result that isn't a CompositionLocal. Both
        // fall through to the fallback.
        if (hasAnnotation) null else method.invoke(null) as? CompositionLocal<LifecycleOwner>
    } catch (t: Throwable) {
        null
    } ?: compositionLocalOf { defaultLifecycleOwner() }

    /**
     * Reached only when the fallback local is read without a provider; error() throws
     * IllegalStateException.
     */
    private fun defaultLifecycleOwner(): LifecycleOwner {
        error("CompositionLocal LocalLifecycleOwner not present")
    }
}
