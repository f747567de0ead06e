package com.seldara.cosmicrewards.core.data.lanraTix.dto

import json.JsonAdapter
import json.JsonName

/**
 * Only repeatableGoals, hasTileFlag, subHeaderGoals, description, revenue and lengthInDays have
 * defaults; other properties must always be passed when constructing.
 */
@JsonAdapter(generateAdapter = true)
internal data class LanraTixCampaignDTO(
    @JsonName(name = "id") val id: String,
    @JsonName(name = "tracking_link") val trackingLink: String?,
    @JsonName(name = "prepare_blastoff") val prepareBlastoff: String?,
    @JsonName(name = "app") val app: LanraTixAppDTO,
    @JsonName(name = "gate_flow") val gateFlow: LanraTixGateFlowDTO?,
    @JsonName(name = "install") val install: LanraTixInstallDTO?,
    @JsonName(name = "goals") val goals: List<LanraTixGoalDTO>?,
    @JsonName(name = "repeatable_goals") val repeatableGoals: List<LanraTixRepeatableGoalDTO>? = null,
    @JsonName(name = "goals_value_plus") val goalsValuePlus: String?,
    @JsonName(name = "store") val store: String?,
    @JsonName(name = "tile_flag") val hasTileFlag: Boolean? = null,
    @JsonName(name = "subheader_goals_copy") val subHeaderGoals: String? = null,
    @JsonName(name = "description") val description: String? = null,
    @JsonName(name = "revenue") val revenue: Long = 0L,
    @JsonName(name = "length_in_days") val lengthInDays: Int? = null,
) {
    /**
     * Empty companion is the receiver for the mock() extension below.
     */
    internal companion object
}

/**
 * Leaves repeatableGoals, hasTileFlag and lengthless fields like revenue at their defaults (null,
 * null, 0). Every mock shares app id 0; pass goals = null to cover an absent goals list rather
 * than an empty one.
 */
internal fun LanraTixCampaignDTO.Companion.mock(
    id: String = "0",
    goals: List<LanraTixGoalDTO>? = emptyList(),
) = LanraTixCampaignDTO(
    id = id,
    trackingLink = "https://www.google.com",
    prepareBlastoff = "https://www.google.com",
    app = LanraTixAppDTO.mock(),
    gateFlow = LanraTixGateFlowDTO.mock(),
    install = LanraTixInstallDTO.mock(),
    goals = goals,
    goalsValuePlus = "100",
    store = "google",
    subHeaderGoals = "Sub Header Goals",
    description = "Description",
    lengthInDays = 30,
)
