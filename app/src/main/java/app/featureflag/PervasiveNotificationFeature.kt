/*
 * Exposes the Boolean variable "pervasive-notification" as a RemoteFlag. It is fetched once when
 * constructed, with false as the SDK fallback, and a null client leaves it null.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

/**
 * Represents the pervasive notification feature.
 */
class PervasiveNotificationFeature(
    private val client: DevCycleClient?,
    override val defaultValue: Boolean = false,
    private val variable: Variable<Boolean>? = client?.variable(
        key = "pervasive-notification",
        defaultValue = false
    )
) : RemoteFlag<Boolean>() {
    override fun getVariable(): Variable<Boolean>? = variable
}
