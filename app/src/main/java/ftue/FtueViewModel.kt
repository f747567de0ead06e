/*
 * Drives the FTUE campaign screen by loading campaigns on creation and on reload, and turning
 * clicks into one-shot effects. When skipping game details is enabled, a campaign click prepares a
 * store launch directly; otherwise it navigates to campaign details. State changes go through
 * setState copies and effects through emitEffect, and the screen clears each effect with
 * MarkEffectAsConsumed. The shortened-flow flag is read once, lazily, and stays fixed for the view
 * model's lifetime.
 */
package ftue

import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import api.result.ApiResult.Companion.isRetryable
import app.mode.ActionMode
import com.seldara.cosmicrewards.R
import app.campaigns.filter.CampaignLoader
import app.campaigns.filter.LaunchOutcome
import app.campaigns.filter.LaunchPreparer
import app.featureflag.FeatureFlagManager
import app.mvi.StatefulViewModel
import app.prefs2.PreferencesStore
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

@HiltViewModel
class FtueViewModel
@Inject
internal constructor(
    private val getFtueCampaignsUseCase: CampaignLoader,
    private val launchPlayStoreUseCase: LaunchPreparer,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    private val app: Application,
    private val dispatcherProvider: DispatcherProvider,
    savedStateHandler: SavedStateHandle,
) :
    StatefulViewModel<FtueUiState, FtueEffect>(
        savedStateHandler) {

    // The lazy delegate evaluates the flag on first access and caches it, so flag changes after
    // that are not seen.
    private val shortenFlowExperiment: Boolean by lazy {
        featureFlagManager.getOnboardingFlow() == ActionMode.SHORTEN
    }

    // The first load starts as soon as the view model is created, so the screen does not have to
    // request it.
    init {
        loadFtueCampaignWithPackageNames()
    }

    override fun createInitialState(): FtueUiState {
        return FtueUiState(isShortenOnboardingFlowExperiment = shortenFlowExperiment)
    }

    fun onEvent(event: FtueEvent) {
        when (event) {
            FtueEvent.MarkEffectAsConsumed -> clearEffect()
            FtueEvent.ReloadCampaigns -> loadFtueCampaignWithPackageNames()
            is FtueEvent.OnCampaignClicked -> onCampaignClicked(
                campaign = event.campaign
            )

            FtueEvent.OnFinishFtueClicked -> emitEffect(FtueEffect.QuitFtue)
        }
    }

    // Wraps the load in the isLoading flag. On success it replaces the campaign list; on error it
    // keeps the previous list.
    private fun loadFtueCampaignWithPackageNames() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            when (val res = getFtueCampaignsUseCase.load()) {
                is ApiResult.Success ->
                    setState {
                        copy(isLoading = false, ftueCampaigns = res.value.toImmutableList())
                    }

                is ApiResult.ApiError -> {
                    setState { copy(isLoading = false) }

                    // A retryable error only clears the loading flag. A non-retryable error also
                    // asks the screen to show the load error.
                    if (!res.isRetryable) {
                        emitEffect(
                            FtueEffect.ShowErrorToLoadFtueCampaigns
                        )
                    }
                }
            }
        }

    }

    // The skip-game-details flag is read again on every click, unlike the cached onboarding flag.
    private fun onCampaignClicked(campaign: Campaign) {
        if (featureFlagManager.isSkipGameDetailsEnabled()) {
            launchStoreFlow(campaign)
        } else {
            selectCampaign(campaign.id, campaign.app.bundleId)
        }

    }

    // Emits the navigation effect and records the selection in analytics; in the shortened flow it
    // also turns the FTUE off in preferences.
    private fun selectCampaign(id: String, packageName: String) {
        // In the shortened onboarding flow the FTUE ends once a campaign is picked.
        if (shortenFlowExperiment) {

            // The preference write runs on the io dispatcher and is not awaited, so the navigation
            // effect below can be emitted before the write finishes.
            viewModelScope.launch(dispatcherProvider.io) {
                PreferencesStore.disableFtue(
                    app,
                )
            }
        }

        // continueFtueFlow is the inverse of the experiment flag, so in the shortened flow the
        // details screen is told not to continue the FTUE.
        emitEffect(
            FtueEffect.GoToCampaignDetails(
                campaignId = id,
                packageName = packageName,
                continueFtueFlow = !shortenFlowExperiment
            )
        )

        // The selection is sent to both Firebase and Datadog, with the campaign id as its only
        // parameter.
        eventTracker.trackEvent(
            "ftue_campaign_selected",
            mapOf("campaign_id" to id),
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.DATADOG_ANALYTICS
            )
        )
    }

    // Prepares a store launch for the clicked campaign and maps the outcome to one effect: a
    // launch effect on success, or a dismiss-with-error effect that carries a string resource.
    private fun launchStoreFlow(campaign: Campaign) {
        // isLoading is set before the coroutine starts, so progress shows at once. It is cleared
        // after prepareLaunch returns and before any effect is emitted.
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // Takes the campaign id, the app id and the store enum name in lowercase. The app id
            // is what gets passed as gameId.
            val (campId, version, store) = with(campaign) {
                Triple(
                    first = id,
                    second = app.id,
                    third = store.name.lowercase(),
                )
            }
            val result =
                launchPlayStoreUseCase.prepareLaunch(
                    campaignId = campId,
                    gameId = version,
                    store = store,
                    isFtueFlow = true,
                )
            setState { copy(isLoading = false) }
            when (result) {
                // Both failure outcomes dismiss the FTUE and differ only in the message resource.
                LaunchOutcome.FinalGameUrlError -> emitEffect(
                    FtueEffect.DismissFtueWithError(
                        error = R.string.final_game_url_error,
                    ),
                )

                is LaunchOutcome.LaunchStoreAndStartServices -> emitEffect(
                    FtueEffect.LaunchStoreAndStartServices(
                        campaignId = result.campaign.id,
                        url = result.url,
                        services = result.services,
                    )
                )

                LaunchOutcome.PrepareBlastoffError -> emitEffect(
                    FtueEffect.DismissFtueWithError(
                        error = R.string.prepare_blastoff_error,
                    ),
                )
            }
        }
    }

    companion object
}
