/*
 * Boolean flag read from DevCycle key "credential-manager-android", false by default; with a null
 * client the variable is null, so resolveValue gives false.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class CredentialManagerFlag(
    private val client: DevCycleClient?,
    override val defaultValue: Boolean = false,
    private val variable: Variable<Boolean>? = client?.variable("credential-manager-android", false),
) : RemoteFlag<Boolean>() {
    override fun getVariable(): Variable<Boolean>? = variable
}
