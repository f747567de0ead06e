/*
 * String flag read from DevCycle key "earning-mode-android"; both defaults are
 * "playtime-rewarded", which resolveValue also returns when the client is null.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class EarningModeFlag(
    private val client: DevCycleClient?,
    override val defaultValue: String = "playtime-rewarded",
    private val variable: Variable<String>? = client?.variable("earning-mode-android", "playtime-rewarded"),
) : RemoteFlag<String>() {
    override fun getVariable(): Variable<String>? = variable
}
