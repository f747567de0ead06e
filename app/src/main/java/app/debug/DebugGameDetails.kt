/*
 * Game details where every field defaults to an empty string or zero, so it can be built with no
 * arguments.
 */
package app.debug

data class DebugGameDetails(
        val campaignId: String = "",
        val icon: String = "",
        val name: String = "",
        val boostLevel: Int = 0
) {
    companion object
}
