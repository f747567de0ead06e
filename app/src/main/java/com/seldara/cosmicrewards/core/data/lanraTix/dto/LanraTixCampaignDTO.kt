/*
 * Describes one campaign as received in JSON, with a Moshi-generated adapter mapping each
 * snake_case key onto a property and nesting the app, gate flow, install and goal DTOs. Properties
 * with Kotlin defaults take those values when their key is absent, and mock() builds a test
 * campaign.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * revenue is non-nullable yet defaults to 0L, so a payload without that key still parses and
 * yields zero.
 */
@JsonClass(generateAdapter = true)
internal data class LanraTixCampaignDTO(
    @Json(name = "id") val id: String,
    @Json(name = "tracking_link") val trackingLink: String?,
    @Json(name = "prepare_blastoff") val prepareBlastoff: String?,
    @Json(name = "app") val app: LanraTixAppDTO,
    @Json(name = "gate_flow") val gateFlow: LanraTixGateFlowDTO?,
    @Json(name = "install") val install: LanraTixInstallDTO?,
    @Json(name = "goals") val goals: List<LanraTixGoalDTO>?,
    @Json(name = "repeatable_goals") val repeatableGoals: List<LanraTixRepeatableGoalDTO>? = null,
    @Json(name = "goals_value_plus") val goalsValuePlus: String?,
    @Json(name = "store") val store: String?,
    @Json(name = "tile_flag") val hasTileFlag: Boolean? = null,
    @Json(name = "subheader_goals_copy") val subHeaderGoals: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "revenue") val revenue: Long = 0L,
    @Json(name = "length_in_days") val lengthInDays: Int? = null,
) {
    internal companion object
}

/**
 * goals defaults to an empty list but accepts null or any list. repeatableGoals, hasTileFlag and
 * revenue stay at their defaults of null, null and 0L.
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
