/*
 * Exposes the String variable "redemption-time-text-android" as a RemoteFlag. Its fallback text is
 * read from a string resource through the Context at construction, both for defaultValue and for
 * the SDK lookup. The Context is kept as a property.
 */
package app.featureflag

import android.content.Context
import com.seldara.cosmicrewards.R
import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

/**
 * Represents the redemption time text feature.
 */
class RedemptionTimeTextFeature(
    private val context: Context,
    private val client: DevCycleClient?,
    override val defaultValue: String = context.getString(R.string.redemption_time_text_remote_default),
    private val variable: Variable<String>? = client?.variable(
        key = "redemption-time-text-android",
        defaultValue = context.getString(R.string.redemption_time_text_remote_default)
    )
) : RemoteFlag<String>() {
    /**
     * Null when the client was null; otherwise this is the variable resolved at construction.
     */
    override fun getVariable(): Variable<String>? = variable
}
