/*
 * Moshi model of an install record that maps snake_case JSON keys to camelCase properties. Only id
 * and channel are required. Most progress fields are nullable, so a payload without them still
 * parses with those fields set to null.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LanraTixInstallDTO(
    @Json(name = "id") val id: String,
    @Json(name = "channel") val channel: String,
    @Json(name = "minutes_played") val minutesPlayed: Int?,
    @Json(name = "last_played_at") val lastPlayedAt: String?,
    @Json(name = "current_gate") val currentGate: Int?,
    @Json(name = "current_progress_xp") val currentProgressXp: Int?,
    @Json(name = "current_target_xp") val currentTargetXp: Int?,
    @Json(name = "current_gate_completion_percentage") val currentGateCompletionPercentage: Int?,
    @Json(name = "current_stardust_reward") val currentStardustReward: Int?,
    @Json(name = "all_gates_complete") val allGatesComplete: Boolean = false,
    @Json(name = "days_since_install") val daysSinceInstall: Int?,
    @Json(name = "is_attributed") val isAttributed: Boolean = false,
) {
    companion object
}
