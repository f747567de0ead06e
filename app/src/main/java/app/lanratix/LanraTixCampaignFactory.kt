/*
 * Builds LanraTixCampaign values with filled-in defaults: createCampaign derives its id, name and
 * package name from an integer id, and createCampaigns calls it once per index.
 */
package app.lanratix

import app.earning.InstallState
import app.goals.Goal
import com.seldara.cosmicrewards.core.models.campaign.Store

/**
 * For example, id = 3 gives id "3", name "Campaign #3" and package
 * "com.example.cosmicrewards.id3"; isLoading is not passed, so it stays false.
 */
fun LanraTixCampaign.Companion.createCampaign(
    id: Int,
    gameId: Int = 0,
    installId: String = "1",
    name: String = "Campaign #$id",
    packageName: String = "com.example.cosmicrewards.id$id",
    store: Store = Store.GooglePlay,
    isInstalled: Boolean = false,
    iconUrl: String? = "icon",
    headerImageUrl: String? = "headerImage",
    goals: List<Goal> = emptyList(),
    installState: InstallState = InstallState.UNINSTALLED,
): LanraTixCampaign {
    return LanraTixCampaign(
        id = id.toString(),
        name = name,
        gameId = gameId,
        packageName = packageName,
        store = store,
        installId = installId,
        isInstalled = isInstalled,
        iconUrl = iconUrl,
        headerImageUrl = headerImageUrl,
        goals = goals,
        installState = installState,
    )
}

fun LanraTixCampaign.Companion.createCampaigns(count: Int): List<LanraTixCampaign> {
    // The 10 is only the starting capacity, so the list still grows for larger counts.
    val campaigns = ArrayList<LanraTixCampaign>(10)
    // A count of zero or less gives an empty range and returns an empty list.
    for (i in 0 until count) {
        campaigns.add(createCampaign(id = i))
    }
    return campaigns
}
