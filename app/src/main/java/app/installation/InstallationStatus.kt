/*
 * Four mutually exclusive states for the goals section. They carry nothing, a plus value, or the
 * goals together with their texts and a badge flag.
 */
package app.installation

import app.goals.CpeModuleTextValues
import app.goals.Goal

/** The goals (CPE) module of a campaign's details: what the goals part of the screen shows. */
sealed class InstallationStatus {
    /** Not loaded yet. */
    data object NotLoaded : InstallationStatus()

    /** No goals, and no "plus" value either. */
    data object Empty : InstallationStatus()

    /** No goals, but the campaign advertises a value on top ("+500"). */
    data class PlusValue(val value: String) : InstallationStatus()

    /** The campaign has goals. */
    data class Installed(
        val goals: List<Goal>,
        val textValues: CpeModuleTextValues,
        val showBadge: Boolean,
    ) : InstallationStatus()

    companion object {
        /**
         * Unknown is an alias, not a fifth state: it returns NotLoaded, so a when over this sealed
         * class needs no branch for it.
         */
        val Unknown: InstallationStatus get() = NotLoaded
    }
}
