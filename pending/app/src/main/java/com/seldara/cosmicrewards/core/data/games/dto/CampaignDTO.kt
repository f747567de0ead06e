package com.seldara.cosmicrewards.core.data.games.dto

import Zc.e_2
import Zc.g_2

/**
 * Only the fields with defaults may be left out at construction; revenue defaults to 0 instead of
 * null, and id and app are always required.
 */
@g_2(generateAdapter = true)
data class CampaignDTO(
    @param:e_2(name = "id") val id: String,
    @param:e_2(name = "tracking_link") val trackingLink: String?,
    @param:e_2(name = "prepare_blastoff") val prepareBlastoff: String?,
    @param:e_2(name = "app") val app: AppDTO,
    @param:e_2(name = "gate_flow") val gateFlow: GateFlowDTO?,
    @param:e_2(name = "install") val install: InstallDTO?,
    @param:e_2(name = "goals") val goals: List<GoalDTO>?,
    @param:e_2(name = "repeatable_goals") val repeatableGoals: List<RepeatableGoalDTO>? = null,
    @param:e_2(name = "goals_value_plus") val goalsValuePlus: String?,
    @param:e_2(name = "store") val store: String?,
    @param:e_2(name = "tile_flag") val hasTileFlag: Boolean? = null,
    @param:e_2(name = "subheader_goals_copy") val subHeaderGoals: String? = null,
    @param:e_2(name = "description") val description: String? = null,
    @param:e_2(name = "revenue") val revenue: Long = 0,
    @param:e_2(name = "length_in_days") val lengthInDays: Int? = null
) {
    /**
     * This companion is kept empty so extensions such as mock() can be declared on
     * CampaignDTO.Companion.
     */
    companion object
}
