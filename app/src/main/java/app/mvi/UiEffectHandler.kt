package app.mvi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

object UiEffectHandler {
@Composable
fun <E : Any> handleUiEffects(
    effectFlow: StateFlow<E?>,
    onEffect: suspend (E) -> Unit,
    onEffectConsumed: () -> Unit
) {
    val pendingEffect = effectFlow.collectAsStateWithLifecycle()
    // Keyed on the effect, so a new effect cancels handling of the previous one, and consume is
    // skipped if onEffect is cancelled.
    LaunchedEffect(pendingEffect.value) {
        pendingEffect.value?.let { effect ->
            onEffect(effect)
            // An effect emitted while this one ran (a start destination resolved at once) waits for its own turn.
            if (effectFlow.value != effect) return@let
            onEffectConsumed()
        }
    }
}
}
