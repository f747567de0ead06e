/*
 * Base for typed remote flags: subclasses supply a DevCycle variable and a default, and
 * resolveValue returns the variable's value, or the default when either is null.
 */
package app.featureflag

import com.devcycle.sdk.android.model.Variable
import org.json.JSONObject

abstract class RemoteFlag<T> {
    companion object {
        val defaults = JSONObject("""{"category_view_all_limits":{"recently_played":10,"all_categories":4},"ftue_list_size":6}""")
    }

    abstract val defaultValue: T

    abstract fun getVariable(): Variable<*>?

    fun resolveValue(): Any? = getVariable()?.value ?: defaultValue
}
