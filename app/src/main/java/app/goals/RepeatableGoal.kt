/*
 * A repeatable goal card's id, gradient, header and optional texts.
 */
package app.goals

data class RepeatableGoal(
    val id: String,
    val color: GoalGradient,
    val headerText: String,
    val pillText: String?,
    val disclaimerText: String?
) {
    companion object;
}
