/*
 * Immutable snapshot of the discovery screen, so each change is a copy. The defaults describe a
 * first load: campaigns loading, no items, every dialog hidden. Campaign suppression starts as
 * already initialized.
 */
package app.campaign.discovery

import app.earning.UserEarning
import app.mvi.UiState
import app.theme.HotStreak

/**
 * The screen items are untyped, so their order and kinds are not checked here.
 */
data class DiscoveryUiState(
    val discoveryScreenItems: List<Any> = emptyList(),
    val showPendingWelcomeRewardDialog: Boolean = false,
    val pendingWelcomeReward: UserEarning? = null,
    val isFtueEnabled: Boolean = false,
    val showWelcomeBonusDialog: Boolean = false,
    val hotStreak: HotStreak? = null,
    val loadingState: LoadingState = LoadingState.LOADING_CAMPAIGNS,
    val showHotStreakCompletedDialog: Boolean = false,
    val showRejectedRedemptionDialog: Boolean = false,
    val isCampaignSuppressionInitialized: Boolean = true,
    val isWelcomeBonusNotificationVisible: Boolean = false,
    val welcomeBonusMode: WelcomeBonusMode? = null,
) : UiState
