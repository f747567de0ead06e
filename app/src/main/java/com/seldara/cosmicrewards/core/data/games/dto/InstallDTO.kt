/*
 * Holds one install record that Moshi reads from snake_case JSON keys, and that can be passed
 * between Android components as a Parcelable. Most progress fields are nullable, so missing values
 * stay null. When the key is absent, allGatesComplete and isAttributed take the default false.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class InstallDTO(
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
    @Json(name = "status") val status: InstallStatus,
) : Parcelable {
    /**
     * The empty companion lets extension functions such as mock be attached to the type itself.
     */
    companion object
}
