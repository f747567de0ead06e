/*
 * Holds one install's campaign progress: play time, current gate with its XP and completion,
 * stardust reward, days since install, attribution flag and an InstallState, with most progress
 * fields nullable.
 */
package com.seldara.cosmicrewards.core.models.campaign

import app.earning.InstallState

data class Install(
    val id: String,
    val channel: String,
    val minutesPlayed: Int?,
    val lastPlayedAt: String?,
    val currentGate: Int?,
    val currentProgressXp: Int?,
    val currentTargetXp: Int?,
    val currentGateCompletionPercentage: Int?,
    val currentStardustReward: Int?,
    val allGatesCompleted: Boolean = false,
    val daysSinceInstall: Int?,
    val isAttributed: Boolean,
    val state: InstallState
) {
    /**
     * The empty companion lets factory extensions such as createInstall be called as
     * Install.createInstall(...).
     */
    companion object
}
