/*
 * Reads the "campaign-config" JSON variable once, at construction. The variable comes from the
 * client when one is given and stays null without one.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable
import org.json.JSONObject

/**
 * The campaign config as JSON. RemoteFlag.defaults is both the SDK fallback and the default.
 */
class CampaignConfigVariable(
    private val client: DevCycleClient?,
    override val defaultValue: JSONObject = defaults,
    private val variable: Variable<JSONObject>? = client?.variable(
        key = "campaign-config",
        defaultValue = defaults
    )
) : RemoteFlag<JSONObject>() {
    override fun getVariable(): Variable<JSONObject>? = variable
}
