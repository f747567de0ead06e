/*
 * Builds a campaign group named "Group #" plus its id, by default a random id from 1 to 1000.
 */
package app.lanratix

/**
 * campaignCount only matters when campaigns is omitted, because it feeds that default.
 */
fun LanraTixCampaignsGroup.Companion.createGroup(
    id: String = (1L..1000L).random().toString(),
    campaignCount: Int = 10,
    campaigns: List<LanraTixCampaign> = LanraTixCampaign.createCampaigns(campaignCount),
): LanraTixCampaignsGroup {
    return LanraTixCampaignsGroup(
        id = id,
        name = "Group #$id",
        campaigns = campaigns,
    )
}
