/*
 * Exposes the Number variable "campaigns-vertical-display-threshold" as a RemoteFlag. The SDK
 * always receives the literal 6 as its fallback, so passing another defaultValue does not change
 * what DevCycle gets.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

/**
 * Represents the Campaign Vertical Display Threshold feature.
 */
class CampaignsVerticalDisplayThresholdFeature(
    private val client: DevCycleClient?,
    override val defaultValue: Number = 6,
    private val variable: Variable<Number>? = client?.variable(
        key = "campaigns-vertical-display-threshold",
        defaultValue = 6
    )
) : RemoteFlag<Number>() {
    override fun getVariable(): Variable<Number>? = variable
}
