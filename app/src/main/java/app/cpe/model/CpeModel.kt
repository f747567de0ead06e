/*
 * Models the goals module in three shapes, with its badge and attribution mode as separate types,
 * for the mapper to return before CpeModuleMapping converts it.
 */
package app.cpe.model

import app.goals.GoalListItem

/*
 * The goals module as the first-commit mapper (app/cpe/CpeCampaignMappers.kt) builds it. The
 * details screen shows the module in the form of app.installation.InstallationStatus, to which
 * app/cpe/CpeModuleMapping.kt turns this one.
 */

/** What the module shows: nothing, a value on top of no goals, or the goals. */
sealed interface InstallationStatus {
    data object Empty : InstallationStatus

    data class PlusValue(val value: String) : InstallationStatus

    /**
     * Installed carries the goal rows with the badge and attribution mode. As a data class it
     * compares by value, so two states with equal lists, badge and mode are equal.
     */
    data class Installed(
        val goalItems: List<GoalListItem>,
        val badgeState: BadgeState,
        val attributionMode: AttributionMode,
    ) : InstallationStatus
}

/** The module's badge: a count of days, "all", a label of its own, or none. */
sealed interface BadgeState {
    data class Count(val count: Int) : BadgeState

    data object All : BadgeState

    data class Label(val text: String) : BadgeState

    data object None : BadgeState
}

/** Whether the install is still waiting for attribution (an active install) or not. */
enum class AttributionMode { DEFAULT, NOT_ATTRIBUTED }
