/*
 * Adapts the lifecycle library's pause-or-dispose result to a one-method interface: an implementer
 * writes only a(), and runPauseOrOnDisposeEffect forwards to it when the library calls it.
 */
package T1

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/*
 * Short names a shrinker gave lifecycle-runtime-compose's resume effect, as DismissCallback and
 * DisposeLogger import them: f_2 is the scope LifecycleResumeEffect runs its block in (the callback
 * keeps it, as onPauseOrDispose's result does), e_2 what the block returns, whose a() runs when
 * the lifecycle pauses or the effect leaves composition.
 */
typealias f_2 = LifecycleResumePauseEffectScope

interface e_2 : LifecyclePauseOrDisposeEffectResult {
    fun a()

    override fun runPauseOrOnDisposeEffect() = a()
}
