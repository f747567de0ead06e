// Stand-in for Datadog's navigation-tracking helper that turns a destination's arguments into view attributes, under the obfuscated name the app imports (service not reachable here).
package V8

import android.os.Bundle

object f_2 {
    /** Each argument becomes a "view.arguments.<key>" attribute; no arguments give no attributes. */
    @Suppress("DEPRECATION")
    fun a(arguments: Bundle?): Map<String, Any?> =
        arguments?.keySet()?.associate { key -> "view.arguments.$key" to arguments.get(key) } ?: emptyMap()
}
