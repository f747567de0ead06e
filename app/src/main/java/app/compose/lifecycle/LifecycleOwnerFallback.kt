/*
 * Default for the lifecycle-owner composition local; reading it without a provider throws
 * IllegalStateException.
 */
package app.compose.lifecycle

import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerFallback : () -> LifecycleOwner {
override fun invoke(): LifecycleOwner {
    throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
}
}
