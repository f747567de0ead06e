/*
 * A daily streak's copy, reward, day counts, progress and reset countdown.
 */
package app.theme

data class HotStreak(
    val headerCopy: String,
    val captionCopy: String,
    val stardust: Int,
    val requiredDays: Int,
    val progress: Int,
    val completed: Boolean,
    val daysUntilReset: Int,
)
