package app.featureflag

import com.devcycle.sdk.android.model.Variable
import org.json.JSONObject

abstract class RemoteFlag {
    companion object {
        val defaults = JSONObject("""{"category_view_all_limits":{"recently_played":10,"all_categories":4},"ftue_list_size":6}""")
    }

    /**
     * Used whenever the variable is missing or its value is null.
     */
    abstract val defaultValue: Any?

    protected abstract val variable: Variable<*>?

    fun resolveValue(): Any? = variable?.value ?: defaultValue
}
