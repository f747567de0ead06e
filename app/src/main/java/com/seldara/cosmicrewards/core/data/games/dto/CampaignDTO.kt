/*
 * Holds one campaign as it arrives in JSON. Moshi's generated adapter maps each snake_case key
 * onto a property by its @Json name and uses the declared default when a key is absent. id and app
 * have no default, so a payload without them fails to parse.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignDTO(
    @param:Json(name = "id") val id: String,
    @param:Json(name = "tracking_link") val trackingLink: String?,
    @param:Json(name = "prepare_blastoff") val prepareBlastoff: String?,
    @param:Json(name = "app") val app: AppDTO,
    @param:Json(name = "gate_flow") val gateFlow: GateFlowDTO?,
    @param:Json(name = "install") val install: InstallDTO?,
    @param:Json(name = "goals") val goals: List<GoalDTO>?,
    @param:Json(name = "repeatable_goals") val repeatableGoals: List<RepeatableGoalDTO>? = null,
    @param:Json(name = "goals_value_plus") val goalsValuePlus: String?,
    @param:Json(name = "store") val store: String?,
    @param:Json(name = "tile_flag") val hasTileFlag: Boolean? = null,
    @param:Json(name = "subheader_goals_copy") val subHeaderGoals: String? = null,
    @param:Json(name = "description") val description: String? = null,
    @param:Json(name = "revenue") val revenue: Long = 0,
    @param:Json(name = "length_in_days") val lengthInDays: Int? = null
) {
    /**
     * The empty companion lets extensions such as mock attach to CampaignDTO.
     */
    companion object
}
