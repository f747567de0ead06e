/*
 * Two gradient choices; RepeatableGoal exposes its choice through its color property.
 */
package app.goals

/**
 * The gradient a repeatable goal is drawn with.
 */
enum class GoalGradient {
    PINK_GRADIENT,
    BLUE_GRADIENT,
}
