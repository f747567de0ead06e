/*
 * Boolean flag read from DevCycle key "emulator-detection-enabled", defaulting to true, so
 * resolveValue yields true when the client is null.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class EmulatorDetectionFlag(
    private val client: DevCycleClient?,
    override val defaultValue: Boolean = true,
    private val variable: Variable<Boolean>? = client?.variable("emulator-detection-enabled", true),
) : RemoteFlag<Boolean>() {
    override fun getVariable(): Variable<Boolean>? = variable
}
