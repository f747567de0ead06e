/*
 * Wraps a tap callback so that each call first records a TAP action named after the target, then
 * runs the lambda currently held in onTap.
 */
package app.navigation.rum

import androidx.compose.runtime.State
import com.datadog.android.rum.RumActionType
import com.datadog.android.rum.RumMonitor

internal class TapTrackingAction(
    private val targetName: String,
    private val attributes: Map<String, Any>,
    private val onTap: State<() -> Unit>,
    private val rumMonitor: RumMonitor
) : () -> Unit {
    override fun invoke() {
        // The title entry is added last, so it overrides any same-named key in attributes.
        rumMonitor.addAction(
            type = RumActionType.TAP,
            name = targetName,
            attributes = attributes + mapOf(
                "action.target.title" to targetName
            )
        )

        onTap.value()
    }
}
