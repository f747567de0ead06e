/*
 * Makes Compose click handlers that log a Datadog RUM tap before running the caller's action.
 */
package analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumActionType

/** Wraps a click handler so that each click is reported to Datadog RUM as a tap on targetName. */
@Composable
fun trackedClick(
    targetName: String,
    attributes: Map<String, Any?> = emptyMap(),
    onClick: () -> Unit,
): () -> Unit {
    // Lets the remembered lambda call the latest onClick without being rebuilt for each new
    // lambda.
    val currentOnClick by rememberUpdatedState(onClick)
    // Keys compare by equals, so a new map with the same entries keeps the lambda.
    return remember(targetName, attributes) {
        {
            GlobalRumMonitor.get().addAction(RumActionType.TAP, targetName, attributes)
            currentOnClick()
        }
    }
}
