/*
 * Backs the campaign details screen: it reads the campaign id from saved state and two feature
 * flags at start, turns UI events into state updates, analytics calls and one-shot effects, and
 * loads campaign data through the games repository. An install click fetches the campaign, then
 * resolves its game URL on the IO dispatcher, rebuilds the details model, records a pending
 * install and emits a Redirect effect, while each failure clears the loading status and emits an
 * error effect. refreshCampaign reloads the details and stores the install id in saved state, and
 * trackGameOpen later reads that id from there, so a game open before a successful refresh reports
 * an empty install id.
 */
package com.seldara.cosmicrewards.feature.campaigns.campaignDetails

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.CampaignDetailsEffect
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.CampaignDetailsEvent
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.CampaignDetailsModel
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.CampaignDetailsState
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.LoadingStatus
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.Requirement
import com.seldara.cosmicrewards.feature.campaigns.campaignDetails.AvatarEffect.StoreType
import d8.Campaign
import f9.Strings
import j6.Result
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import m8.BaseViewModel
import p6.InstallTracker
import r6.GamesRepository
import s8.AnalyticsDestination
import s8.EventTracker
import y8.IntentManager
import z7.FeatureFlagManager
import z8.DispatcherProvider

class CampaignDetailsViewModel(
    savedStateHandler: SavedStateHandle,
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    private val app: Application,
    private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<CampaignDetailsState, CampaignDetailsEvent, CampaignDetailsEffect, Unit>(savedStateHandler) {

    /**
     * The campaign id comes from the saved-state key "campaignId" and may be null, in which case
     * trackScreenView and refreshCampaign return without doing anything; storeType and
     * isBonusEnabled are read once from the current flag values here.
     */
    init {
        updateState {
            it.copy(
                campaignId = getSaved<String?>("campaignId"),
                storeType = StoreType.fromFlag(featureFlagManager.storeFlag().value),
                isBonusEnabled = featureFlagManager.bonusFlag().value,
            )
        }
    }

    /**
     * The screen starts in LOADING_GAME_DATA with an empty model, and stays that way until
     * refreshCampaign succeeds or an error path resets the status.
     */
    override fun getInitialState(): CampaignDetailsState = CampaignDetailsState(
        campaign = CampaignDetailsModel(),
        loadingStatus = LoadingStatus.LOADING_GAME_DATA,
    )

    /**
     * Every event is routed to one private handler; none of them return a value to the caller, so
     * results reach the UI only through state and effects.
     */
    override fun onEvent(event: CampaignDetailsEvent) {
        when (event) {
            is CampaignDetailsEvent.InstallClick -> trackInstallClick(event.campaignId, event.gameId)

            is CampaignDetailsEvent.GameOpen -> trackGameOpen(event.packageName)

            is CampaignDetailsEvent.ScreenView -> trackScreenView()

            is CampaignDetailsEvent.Back -> onBackPressed()

            is CampaignDetailsEvent.LaunchFailed -> onLaunchFailed()

            is CampaignDetailsEvent.OpenFailed -> onOpenFailed()

        }
    }

    private fun canLaunchApp(packageName: String): Boolean {
        return intentManager.canLaunch(packageName)
    }

    /**
     * Runs on the IO dispatcher as its own job, separate from the coroutine in loadCampaign that
     * starts it.
     */
    private fun launchCampaignFlow(campaign: Campaign): Job =
        viewModelScope.launch(dispatcherProvider.io()) {
            val gameKey = campaign.gameKey
            // Without a game key no URL can be resolved, so the flow stops here with the same link
            // error that a failed resolve produces.
            if (gameKey == null) {
                updateState { it.copy(loadingStatus = LoadingStatus.NO_LOADING) }
                sendEffect(
                    CampaignDetailsEffect.Error.Unknown(Strings.campaignLinkError)
                )
                return@launch
            }

            val result = gamesRepository.resolveGameUrl(gameKey)

            val effect = when (result) {
                is Result.Success -> {
                    // The model is rebuilt from the freshly fetched campaign only on success, so a
                    // failed resolve leaves the previously shown details in place.
                    updateState { it.copy(campaign = buildDetailsState(campaign)) }

                    InstallTracker.trackPendingInstall(
                        app,
                        campaign.game.packageName,
                        campaign.campaignId
                    )

                    // The redirect carries the resolved URL from the repository, which the UI is
                    // expected to open.
                    CampaignDetailsEffect.Redirect(result.value)
                }

                is Result.Failure -> {
                    updateState { it.copy(loadingStatus = LoadingStatus.NO_LOADING) }
                    CampaignDetailsEffect.Error.Unknown(Strings.campaignLinkError)
                }
            }
            // Loading is cleared on both branches before the effect is sent, so the UI is not left
            // in a loading state when it handles the redirect or the error.
            updateState { it.copy(loadingStatus = LoadingStatus.NO_LOADING) }
            sendEffect(effect)
        }

    private fun trackScreenView(): Job =
        viewModelScope.launch(Dispatchers.Default) {
            // With no campaign id the screen view is not logged at all.
            val campaignId = state.campaignId ?: return@launch
            eventTracker.logScreen(
                screenName = "Game Details",
                screenClass = "CampaignDetailsFragment",
                params = mapOf(
                    "campaign_id" to campaignId
                )
            )
        }

    /**
     * loadCampaign only launches a coroutine, so the analytics event below is sent at once,
     * without waiting for the fetch or its outcome; click_id is always sent as an empty string.
     */
    private fun trackInstallClick(campaignId: String, gameId: Int) {
        updateState { it.copy(loadingStatus = LoadingStatus.LOADING_GAME_OR_APP_STORE) }
        loadCampaign(campaignId)

        eventTracker.track(
            label = CampaignDetailsAction.INSTALL_CLICK.label,
            metadata = mapOf(
                "game_id" to gameId,
                "campaign_id" to campaignId,
                "click_id" to ""
            ),
            destination = listOf(
                AnalyticsDestination.FIREBASE_ANALYTICS,
                AnalyticsDestination.INSTALLATION_CREDIT,
                AnalyticsDestination.AB_TESTING,
                AnalyticsDestination.CLEVERTAP_ANALYTICS,
            )
        )
    }

    /**
     * Nothing in this method clears the LOADING_GAME_OR_APP_STORE status it sets; the campaign and
     * game ids come from whatever model is currently in state.
     */
    private fun trackGameOpen(gamePackage: String) {
        updateState { it.copy(loadingStatus = LoadingStatus.LOADING_GAME_OR_APP_STORE) }
        val campaign = state.campaign

        eventTracker.track(
            label = "game_open",
            metadata = mapOf(
                "app" to gamePackage,
                "install_id" to (getSaved<String>("install_id") ?: ""),
                "session_id" to "",
                "campaign_id" to campaign.campaignId,
                "game_id" to campaign.gameId
            ),
            destination = listOf(
                AnalyticsDestination.CLEVERTAP_ANALYTICS,
            )
        )
        sendEffect(CampaignDetailsEffect.OpenGame(gamePackage))
    }

    /**
     * Launch and open failures share the same shape: clear loading, show a specific error, and log
     * a failure action under its enum label.
     */
    private fun onLaunchFailed() {
        updateState { it.copy(loadingStatus = LoadingStatus.NO_LOADING) }
        sendEffect(CampaignDetailsEffect.Error.Launch(Strings.launchError))
        eventTracker.logEvent(
            eventAction = CampaignDetailsAction.FAILED_TO_LAUNCH.label
        )
    }

    private fun onOpenFailed() {
        updateState { it.copy(loadingStatus = LoadingStatus.NO_LOADING) }
        sendEffect(CampaignDetailsEffect.Error.Open(Strings.openError))
        eventTracker.logEvent(
            eventAction = CampaignDetailsAction.FAILED_TO_OPEN.label
        )
    }

    /**
     * A fetch failure ends the flow here; on success the campaign is passed on to
     * launchCampaignFlow, which resolves the URL in a second coroutine.
     */
    private fun loadCampaign(campaignId: String) {
        viewModelScope.launch {
            val campaign = gamesRepository.fetchCampaign(campaignId)
            when (campaign) {
                is Result.Failure -> {
                    sendEffect(CampaignDetailsEffect.Error.Generic(Strings.campaignLoadError))
                    updateState { it.copy(loadingStatus = LoadingStatus.NO_LOADING) }
                }

                is Result.Success -> {
                    campaign.value.let { info ->
                        launchCampaignFlow(info)
                    }
                }
            }
        }
    }

    private fun buildDetailsState(campaign: Campaign): CampaignDetailsModel {
        val info = campaign
        val campaignId = info.campaignId
        // The name falls back to the game title and then to an empty string, while title itself
        // only falls back to an empty string.
        val name = info.game.name ?: info.game.title ?: ""
        val title = info.game.title ?: ""
        val iconUrl = info.game.iconUrl
        // The model's gameId is taken from the reward's gameId, defaulting to 0 when there is no
        // reward.
        val costAmount = info.reward?.gameId ?: 0
        val description = info.game.description ?: ""
        val pkgName = info.game.packageName
        val canLaunch = canLaunchApp(pkgName)
        val rewardAmount = info.game.rewardAmount

        // reward is null when the campaign has no details, and each missing count inside it
        // becomes 0.
        val reward = info.details?.let { r ->
            CampaignDetailsModel.RewardInfo(
                r.coins ?: 0,
                r.points ?: 0,
                r.gems ?: 0,
                r.spins ?: 0,
                r.stars ?: 0,
                r.label,
            )
        }

        // Missing tag names become empty strings, and a missing tag list becomes an empty list.
        val tags = info.game.tags?.map { t ->
            CampaignDetailsModel.Tag(t.name ?: "")
        }?.toImmutableList() ?: persistentListOf()

        // The platform list always holds exactly one entry, the game's genre name.
        val platforms =
            persistentListOf(info.game.genre.name)

        // Sum of the amounts of the required steps; "null" when there are no requirements
        val totalContribution =
            info.requirements?.sumOf {
                // Only required steps count toward the total, for example required 50, optional 20
                // and required 30 give "80".
                if (it.isRequired) it.amount else 0
            }.toString()

        val requirements = info.requirements?.map {
            Requirement(
                isRequired = it.isRequired,
                name = it.name,
                amount = it.amount
            )
        }?.toImmutableList() ?: persistentListOf()

        return CampaignDetailsModel(
            campaignId = campaignId,
            name = name,
            title = title,
            iconUrl = iconUrl,
            gameId = costAmount,
            description = description,
            canLaunch = canLaunch,
            rewardAmount = rewardAmount,
            packageName = pkgName,
            reward = reward,
            tags = tags,
            platforms = platforms,
            requirements = requirements,
            requiredAmount = totalContribution,
        )
    }

    /**
     * The early return relies on the id check, which is why the later reads of state.campaignId
     * use the non-null assertion.
     */
    fun refreshCampaign() {
        state.campaignId ?: return
        updateState {
            it.copy(loadingStatus = LoadingStatus.LOADING_GAME_DATA)
        }
        viewModelScope.launch {
            when (val result = gamesRepository.refreshCampaign(state.campaignId!!)) {
                is Result.Failure -> {
                    // On a recoverable failure neither state nor effects change here, so
                    // loadingStatus stays LOADING_GAME_DATA.
                    if (!Result.isRecoverable(result)) {
                        updateState {
                            it.copy(
                                loadingStatus = LoadingStatus.NO_LOADING,
                                showError = true
                            )
                        }
                        // The install error effect carries the campaign id along with the message,
                        // unlike the other error effects.
                        sendEffect(
                            CampaignDetailsEffect.Error.InstallFailed(
                                state.campaignId!!,
                                Strings.installError
                            )
                        )
                    }
                }

                is Result.Success -> {
                    // A missing install id is stored as an empty string, and trackGameOpen later
                    // sends that value as install_id.
                    val installId = result.value.details?.install ?: ""
                    setSaved("install_id", installId)
                    updateState {
                        it.copy(
                            campaign = buildDetailsState(result.value),
                            loadingStatus = LoadingStatus.NO_LOADING,
                            showError = false
                        )
                    }
                }
            }
        }
    }

    /**
     * The labels are the analytics event names sent through eventTracker by the install click and
     * failure handlers.
     */
    enum class CampaignDetailsAction(val label: String) {
        INSTALL_CLICK("install_click"),
        FAILED_TO_LAUNCH("failed_to_launch"),
        FAILED_TO_OPEN("failed_to_open"),
    }
}
