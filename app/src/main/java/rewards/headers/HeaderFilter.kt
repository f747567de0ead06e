/*
 * Base for header handlers: handle runs the supplied function only when the pair's name equals
 * key, ignoring case.
 */
package rewards.headers

abstract class HeaderFilter(
    private val key: String,
    private val function: (Pair<String, String>) -> Unit
) {
    fun handle(cookiePair: Pair<String, String>) {
        if (matchesKey(cookiePair)) {
            function(cookiePair)
        }
    }

    fun matchesKey(cookiePair: Pair<String, String>): Boolean = cookiePair.first.equals(key, ignoreCase = true)
}
