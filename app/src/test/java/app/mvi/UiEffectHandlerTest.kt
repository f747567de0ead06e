/*
 * Verifies that handleUiEffects, fed a MutableStateFlow used as a single effect slot, still
 * delivers an effect that is set from inside onEffect. onEffectConsumed resets the slot to null,
 * and that reset must not overwrite the new effect before it is handled. The activity's main
 * looper is idled so that composition and flow collection finish before the handled list and the
 * slot are checked.
 */
package app.mvi

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.mvi.UiEffectHandler.handleUiEffects
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiEffectHandlerTest {
    /** As the shell's log out does: handling one effect at once emits the next, which must not be consumed unseen. */
    @Test fun effectEmittedWhileHandlingIsHandledInItsTurn() {
        val slot = MutableStateFlow<String?>("log out done")
        val handled = mutableListOf<String>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            handleUiEffects(
                effectFlow = slot,
                onEffect = { effect ->
                    handled += effect
                    if (effect == "log out done") slot.value = "start destination resolved"
                },
                onEffectConsumed = { slot.value = null },
            )
        }
        // Idling the paused main looper for one simulated second runs the queued composition and
        // collection work. Both effects are then handled in order, and the final consume leaves
        // the slot null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("log out done", "start destination resolved"), handled)
        assertNull(slot.value)
    }
}
