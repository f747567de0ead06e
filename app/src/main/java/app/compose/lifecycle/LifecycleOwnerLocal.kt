/*
 * Picks the lifecycle-owner composition local once, when the object initialises: Compose UI's own
 * local, found by reflection, or else a static local whose default throws.
 */
package app.compose.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerLocal {
val lifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
    findLocalLifecycleOwner() ?: staticCompositionLocalOf(LifecycleOwnerFallback)

/**
 * Any thrown error, such as a missing class or method or a null class loader, is caught by
 * runCatching and gives null, as does a failed cast.
 */
private fun findLocalLifecycleOwner(): ProvidableCompositionLocal<LifecycleOwner>? {
    return runCatching {
        val classLoader = LifecycleOwner::class.java.classLoader!!
        val getLocal = classLoader
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            .getMethod("getLocalLifecycleOwner")
        // A deprecated accessor is skipped, so the fallback local is used instead.
        if (getLocal.annotations.any { it is Deprecated }) {
            return@runCatching null
        } else {
            return@runCatching getLocal.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        }
    }.getOrNull()
}

}
