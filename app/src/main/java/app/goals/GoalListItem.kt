/*
 * List row types. Each is keyed by its goal id as text, or by a fixed key for the disclaimer row.
 */
package app.goals

import app.earning.InstallState

sealed class GoalListItem(val key: String) {
    data class GoalItem(
        val goal: Goal,
        val installState: InstallState
    ) : GoalListItem(goal.id.toString())

    data class InstallationVerificationItem(
        val title: String,
        val disclaimer: String
    ) : GoalListItem("installation_verification_id")
}
