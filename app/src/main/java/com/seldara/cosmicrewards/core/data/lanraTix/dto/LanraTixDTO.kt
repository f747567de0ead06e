/*
 * Moshi's generated adapter decodes LanraTixDTO from snake_case JSON, and mock builds a fixed test
 * instance: 3 required installs, 6 required goals, nothing completed, all percentages and the
 * bonus at 0, and completedAt null.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields typed nullable may be missing or null in the JSON; a missing non-null field makes the
 * generated adapter fail the parse.
 */
@JsonClass(generateAdapter = true)
data class LanraTixDTO(
    @Json(name = "required_installs") val requiredInstalls: Int,
    @Json(name = "completed_installs") val completedInstalls: Int?,
    @Json(name = "required_goals") val requiredGoals: Int?,
    @Json(name = "completed_goals") val completedGoals: Int?,
    @Json(name = "install_completion_percentage") val installCompletionPercentage: Int,
    @Json(name = "goal_completion_percentage") val goalCompletionPercentage: Int,
    @Json(name = "total_completion_percentage") val totalCompletionPercentage: Int,
    @Json(name = "bonus_dollar_amount") val bonusDollarAmount: Int,
    @Json(name = "completed_at") val completedAt: String?,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "updated_at") val updatedAt: String,
) {
    companion object;
}

fun LanraTixDTO.Companion.mock(
): LanraTixDTO {
    return LanraTixDTO(
        requiredInstalls = 3,
        completedInstalls = 0,
        requiredGoals = 6,
        completedGoals = 0,
        installCompletionPercentage = 0,
        goalCompletionPercentage = 0,
        totalCompletionPercentage = 0,
        bonusDollarAmount = 0,
        completedAt = null,
        createdAt = "",
        updatedAt = "",
    )
}
