/*
 * Builds a repeatable goal with placeholder texts and a pink gradient. Any argument can override
 * its default, and passing null clears the optional pill or disclaimer.
 */
package app.goals

fun RepeatableGoal.Companion.createRepeatableGoal(
    id: String = "1",
    color: GoalGradient = GoalGradient.PINK_GRADIENT,
    headerText: String = "Lorem ipsum dolor ultricie amet, consectetur urna adipiscing elit. ",
    pillText: String? = "Lorum IPsum",
    disclaimerText: String? = "Lorem ipsum dolor sit amet, consecttur adipiscing elit."
) = RepeatableGoal(
        id = id,
        color = color,
        headerText = headerText,
        pillText = pillText,
        disclaimerText = disclaimerText
    )
