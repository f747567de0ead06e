/*
 * Converts parsed groups into domain CampaignsGroup values and builds test groups.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import app.earning.CardStyle

internal fun List<GroupDTO>.toDomain(): List<CampaignsGroup> = map {
    it.toDomain()
}

internal fun GroupDTO.toDomain(): CampaignsGroup =
    CampaignsGroup(
        id = id,
        name = name,
        type = CardStyle.fromValue(template),
        campaigns = campaigns.toDomain()
    )

internal fun GroupDTO.Companion.mock(id: String = "1") = GroupDTO(
    id = id,
    name = "Test",
    template = "1",
    campaigns = listOf(CampaignDTO.mock())
)
