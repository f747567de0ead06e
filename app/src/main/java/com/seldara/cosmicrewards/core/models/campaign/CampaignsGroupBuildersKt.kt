/*
 * Builds sample campaign groups named "Group #" plus the id. With no id given, buildGroup picks a
 * random id from 1 to 1000.
 */
package com.seldara.cosmicrewards.core.models.campaign

import app.earning.CardStyle

internal fun CampaignsGroup.Companion.buildGroup(
    id: String = (1L..1000L).random().toString(),
    type: CardStyle = CardStyle.STANDARD,
    campaignCount: Int = 10,
    campaigns: List<Campaign> = Campaign.buildCampaigns(campaignCount)
): CampaignsGroup {
    return CampaignsGroup(
        id = id,
        name = "Group #$id",
        type = type,
        campaigns = campaigns
    )
}


internal fun CampaignsGroup.Companion.buildGroups(
    count: Int,
    type: CardStyle = CardStyle.STANDARD,
    campaignCount: Int = 10
): List<CampaignsGroup> {
    // The list index becomes the group id, so a count of 2 gives groups "0" and "1". Campaign ids
    // restart at "0" in each group, so they repeat across groups.
    return (0..<count).map {
        buildGroup(
            id = it.toString(),
            type = type,
            campaignCount = campaignCount
        )
    }
}
