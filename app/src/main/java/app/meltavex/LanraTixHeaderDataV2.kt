/*
 * Holds the header state for a multi-step LanraTix flow: install-step flag, top-bar step counter,
 * back-button visibility, bonus text and the current step's progress details. Every field has a
 * default, so an argument-less instance is valid.
 */
package app.meltavex

import androidx.annotation.StringRes
import app.lanratix.LanraTixCampaign
import com.seldara.cosmicrewards.R

data class LanraTixHeaderDataV2(
    val isInstallStep: Boolean = true,
    val topBarInfo: TopBarInfo = TopBarInfo(),
    val showBackButton: Boolean = false,
    val bonusDollarAmount: String = "",
    val lanraTixStepInfo: LanraTixStepInfo = LanraTixStepInfo(),
) {
    /**
     * Plain pair of counts for the top bar, both defaulting to 0.
     */
    data class TopBarInfo(val currentStep: Int = 0, val totalSteps: Int = 0)
    /**
     * title is a string resource id; progressFraction is stored as given rather than computed from
     * progress and target.
     */
    data class LanraTixStepInfo(
        @StringRes val title: Int = R.string.offer_description,
        val target: Int = 0,
        val progress: Int = 0,
        val progressFraction: Float = 0F,
        val totalGamesToDownload: Int = 0,
        val installedCampaigns: List<LanraTixCampaign> = emptyList(),
        val selectedCampaignId: String = "",
    ) {
        // One thumbnail slot per game to download.
        val thumbnailCount: Int get() = totalGamesToDownload
    }
}
