/*
 * Exposes the Boolean variable "welcome-bonus" as a RemoteFlag. The SDK fallback follows the
 * defaultValue parameter, and a null client leaves the variable null.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class WelcomeBonusFeature(
    private val client: DevCycleClient?,
    override val defaultValue: Boolean = false,
    private val variable: Variable<Boolean>? = client?.variable(
        key = "welcome-bonus",
        defaultValue = defaultValue
    )
) : RemoteFlag<Boolean>() {
    override fun getVariable(): Variable<Boolean>? = variable
}
