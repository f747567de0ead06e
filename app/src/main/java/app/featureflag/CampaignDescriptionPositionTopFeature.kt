/*
 * Exposes the Boolean DevCycle variable "campaign-description-position-top" as a RemoteFlag and
 * passes its own defaultValue to the SDK as the fallback. If the client is null, no lookup happens
 * and the variable stays null.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

/**
 * Represents the Campaign Description Position Top feature.
 */
data class CampaignDescriptionPositionTopFeature(
    private val dvcClient: DevCycleClient?,
    override val defaultValue: Boolean = false,
    private val variable: Variable<Boolean>? = dvcClient?.variable(
        key = "campaign-description-position-top",
        defaultValue = defaultValue
    )
) : RemoteFlag<Boolean>() {
    /**
     * Returns the variable looked up once, when the data class was constructed.
     */
    override fun getVariable(): Variable<Boolean>? = variable
}
