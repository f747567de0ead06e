/*
 * Exposes the Boolean variable "skip-game-details" as a RemoteFlag. It is looked up once at
 * construction with an SDK fallback of false, and a null client gives a null variable.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

/**
 * Represents the skip game details feature for Android.
 */
class SkipGameDetailsFeature(
    private val client: DevCycleClient?,
    override val defaultValue: Boolean = false,
    private val variable: Variable<Boolean>? = client?.variable(
        key = "skip-game-details",
        defaultValue = false
    )
) : RemoteFlag<Boolean>() {
    override fun getVariable(): Variable<Boolean>? = variable
}
