/*
 * Exposes the Boolean variable "content-locking" as a RemoteFlag. It is resolved once at
 * construction with fallback false, or is null when no client is given.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class LanraTixFeature(
    private val client: DevCycleClient?,
    override val defaultValue: Boolean = false,
    private val variable: Variable<Boolean>? = client?.variable(
        key = "content-locking",
        defaultValue = false
    )
) : RemoteFlag<Boolean>() {
    override fun getVariable(): Variable<Boolean>? = variable
}
