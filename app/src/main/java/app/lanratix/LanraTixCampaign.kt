package app.lanratix

import app.earning.InstallState
import app.goals.Goal
import com.seldara.cosmicrewards.core.models.campaign.Store

/**
 * Every field has a default, so LanraTixCampaign() gives an empty campaign with
 * Store.Unknown and InstallState.UNINSTALLED.
 */
data class LanraTixCampaign(
    val id: String = "",
    val name: String = "",
    val gameId: Int = 0,
    val packageName: String = "",
    val store: Store = Store.Unknown,
    val installId: String? = null,
    val isInstalled: Boolean = false,
    val iconUrl: String? = null,
    val headerImageUrl: String? = null,
    val goals: List<Goal> = emptyList(),
    val installState: InstallState = InstallState.UNINSTALLED,
    val isLoading: Boolean = false,
) {
    /**
     * The createCampaign and createCampaigns extensions are declared on this companion.
     */
    companion object
}
