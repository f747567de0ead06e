/*
 * Exposes the String variable "onboarding-flow-experiment" as a RemoteFlag. The SDK always
 * receives the literal "complete" as its fallback, whatever defaultValue is passed.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class OnboardingFlowFeature(
    private val client: DevCycleClient?,
    override val defaultValue: String = "complete",
    private val variable: Variable<String>? = client?.variable(
        key = "onboarding-flow-experiment",
        defaultValue = "complete"
    )
) : RemoteFlag<String>() {
    override fun getVariable(): Variable<String>? = variable
}
