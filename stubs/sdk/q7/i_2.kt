// Stand-in for the CleverTap SDK's variable type, under the obfuscated name the app imports (service not reachable here).
package q7

/** A CleverTap variable; p() answers its value, which here is always its default. */
class i_2<T>(private val value: T) {
    fun p(): T = value
}
