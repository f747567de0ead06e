/*
 * Holds the first goal's title for each install state, plus the verification disclaimer texts.
 */
package app.goals

data class CpeModuleTextValues(
    val pendingTitle: String,
    val failedTitle: String,
    val completedTitle: String,
    val disclaimerTitle: String,
    val disclaimerText: String
) {
    companion object;
}
