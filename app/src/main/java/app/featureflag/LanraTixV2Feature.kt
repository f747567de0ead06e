/*
 * Exposes the Boolean variable "content-locking-v2", a key separate from "content-locking", as a
 * RemoteFlag. The SDK fallback is false, and a null client gives a null variable.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class LanraTixV2Feature(
    private val client: DevCycleClient?,
    override val defaultValue: Boolean = false,
    private val variable: Variable<Boolean>? = client?.variable(
        key = "content-locking-v2",
        defaultValue = false
    )
) : RemoteFlag<Boolean>() {
    override fun getVariable(): Variable<Boolean>? = variable
}
