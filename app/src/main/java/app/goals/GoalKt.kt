/*
 * Adapts a goal to an install state and builds sample goals.
 */
package app.goals

import app.earning.InstallState

fun Goal.resolveGoalForInstall(
    installState: InstallState,
    cpeModuleTextValues: CpeModuleTextValues
): Goal {
    // Only the first goal (id 0) is retitled. Any other state keeps the existing title.
    return this.copy(
        title = if (this.isFirst.not()) {
            title
        } else {
            when (installState) {
                InstallState.PENDING -> cpeModuleTextValues.pendingTitle
                InstallState.FAILED -> cpeModuleTextValues.failedTitle
                InstallState.COMPLETED -> cpeModuleTextValues.completedTitle
                else -> this.title
            }
        }
    )
}

/**
 * createGoal(3) gives the title "Test 3" and stardust 3.
 */
fun Goal.Companion.createGoal(
    id: Int,
    isAchieved: Boolean = false,
    title: String? = null
) = Goal(
    id = id,
    title = title ?: "Test $id",
    stardust = id,
    isAchieved = isAchieved
)
