/*
 * Supplies the FTUE list size flag through RemoteFlag, falling back to 6 when no client exists.
 */
package app.featureflag

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.Variable

class FtueListSizeVariable(
    private val client: DevCycleClient?,
    override val defaultValue: Number = 6,
    private val variable: Variable<*>? = client?.variable("ftue-list-size-experiment", 6)
) : RemoteFlag<Number>() {
    override fun getVariable() = variable
}
