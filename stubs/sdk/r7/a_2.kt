// Stand-in for a CleverTap SDK callback, under the obfuscated name the app imports (service not reachable here).
package r7

fun interface a_2 {
    fun a(status: Boolean)
}
