/*
 * A reward goal; the goal whose id is 0 counts as first.
 */
package app.goals

data class Goal(
    val id: Int,
    val title: String,
    val stardust: Int,
    val isAchieved: Boolean,
) {
    val stardustText = stardust.toString()

    val isFirst = id == 0

    companion object;
}
