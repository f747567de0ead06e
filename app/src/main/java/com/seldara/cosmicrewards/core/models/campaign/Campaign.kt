/*
 * Campaign holds one rewards campaign: its app, optional install, goals, store and revenue. The
 * three install values below are computed once, when the object is built, from the install field.
 */
package com.seldara.cosmicrewards.core.models.campaign

import app.earning.InstallState
import app.goals.Goal
import app.goals.RepeatableGoal

data class Campaign(
    val id: String,
    val trackingLink: String?,
    val app: App,
    val gateFlow: GateFlow?,
    val install: Install?,
    val prepareBlastoff: String?,
    val isCurrentlyInstalled: Boolean? = null,
    val goals: List<Goal> = emptyList(),
    val goalsValuePlus: String?,
    val repeatableGoals: List<RepeatableGoal>,
    val store: Store = Store.Unknown,
    val hasTileFlag: Boolean,
    val subHeaderGoals: String?,
    val description: String?,
    val revenue: Long,
    val lengthInDays: Int?,
) {
    val hasInstall: Boolean = install != null
    /**
     * True only when an install exists and is not yet attributed.
     */
    val isActiveInstall: Boolean = install != null && !install.isAttributed
    /**
     * A missing install counts as UNINSTALLED.
     */
    val installState: InstallState = install?.state ?: InstallState.UNINSTALLED

    companion object
}
