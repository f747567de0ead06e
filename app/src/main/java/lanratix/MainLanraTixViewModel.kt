/*
 * Drives the locked discovery through one load routine. Screen actions either emit a one-off
 * effect, edit state, or call loadData with the loading phase to show. loadData fetches the lock
 * settings, the campaign groups for the CRM group ids, the installed campaigns and the header
 * offers in that order, then writes all screen state in one update. A missing lock or a failed
 * campaign fetch ends it early. Resumes, install broadcasts and worker start all reload through
 * the same path with the partial phase.
 */
package lanratix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api3.GamesRepository
import app.campaign3.OfferRepository
import app.cyrenor.LanraTixCampaignsUseCase
import app.cyrenor.LanraTixSettingsUseCase
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.lanratix.LanraTixCampaign
import app.mvi.StatefulViewModel
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.session.SessionManager
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The locked discovery: the lock's progress as the header, the locked campaigns (minus installed
 * ones) as groups. Leaves for the discovery once no lock is active.
 */
@HiltViewModel
class MainLanraTixViewModel @Inject constructor(
    private val lanraTixSettingsUseCase: LanraTixSettingsUseCase,
    private val lanraTixCampaignsUseCase: LanraTixCampaignsUseCase,
    private val offerRepository: OfferRepository,
    private val gamesRepository: GamesRepository,
    private val featureFlagManager: FeatureFlagManager,
    private val crmManager: CrmManager,
    private val userSession: SessionManager,
    savedStateHandle: SavedStateHandle,
) : StatefulViewModel<UiState, LanraTixEffect>(savedStateHandle) {

    override fun createInitialState(): UiState = UiState()

    init {
        // Each new view model starts with a full-screen load, while later triggers reload
        // partially.
        processEvent(LanraTixAction.LoadData)
    }

    fun processEvent(event: LanraTixAction) {
        when (event) {
            LanraTixAction.LoadData -> loadData(LoadingState.LoadingScreen)
            // Clears the pending effect, which the screen sends after acting on one.
            LanraTixAction.MarkEffectAsConsumed -> clearEffect()
            is LanraTixAction.OnCampaignClicked ->
                emitEffect(LanraTixEffect.Navigate(LanraTixCampaignDetailsRoute(event.campaign.id)))
            is LanraTixAction.OnLaunchCampaignClicked ->
                emitEffect(LanraTixEffect.Navigate(LanraTixCampaignDetailsRoute(event.campaign.id)))
            // A store launch failure only emits a snackbar effect with the unable_to_open_link
            // text.
            LanraTixAction.OnLaunchStoreError ->
                emitEffect(LanraTixEffect.ShowSnackBar(R.string.unable_to_open_link))
            // Uses the selected campaign id held in the V2 header. Before any load fills it, this
            // is whatever UiState's default header holds.
            LanraTixAction.OnPartialContinueClicked -> emitEffect(
                LanraTixEffect.Navigate(
                    LanraTixCampaignDetailsRoute(state.headerDataV2.lanraTixStepInfo.selectedCampaignId),
                ),
            )
            // Unlike NavigateToMain, this goes through Navigate, so the screen picks the back
            // stack handling from shouldClearStack.
            LanraTixAction.OnViewLibraryClicked ->
                emitEffect(LanraTixEffect.Navigate(CampaignsMainDiscoveryRoute))
            LanraTixAction.OnWelcomeDialogDismiss -> updateState { it.copy(showWelcomeDialog = false) }
            LanraTixAction.OnResume -> {
                // As the discovery does on start: the suppression worker, here its content-locking branch.
                emitEffect(LanraTixEffect.StartSuppressionLogicWorker)
                // The worker effect is emitted before the reload starts, and the reload keeps the
                // shown content.
                loadData(LoadingState.LoadingPartially)
            }
            // Install broadcasts and worker initialisation reload the same way as a resume, minus
            // the worker effect.
            LanraTixAction.OnCampaignInstalledReceived,
            LanraTixAction.SuppressionLogicInitialized -> loadData(LoadingState.LoadingPartially)
        }
    }

    /**
     * Every call launches its own coroutine. The phase is written first, so the screen shows the
     * loader before any fetch.
     */
    private fun loadData(loadingState: LoadingState) {
        viewModelScope.launch {
            updateState { it.copy(loadingState = loadingState) }
            // No lock (flag off, or the lock is no longer active): the discovery is open.
            val lanraTix = lanraTixSettingsUseCase.fetchLockingSettings()
            // Without lock settings, the screen leaves for the discovery, and the state keeps the
            // loading phase set above.
            if (lanraTix == null) {
                emitEffect(LanraTixEffect.NavigateToMain)
                return@launch
            }
            // A failed fetch becomes null through getOrNull.
            val groups = lanraTixCampaignsUseCase.fetchCampaigns(crmManager.groupIds).getOrNull()
            // On failure, the error phase and a retry effect are shown. Headers and rows keep
            // their previous values.
            if (groups == null) {
                updateState { it.copy(loadingState = LoadingState.Error) }
                emitEffect(LanraTixEffect.ShowErrorWithRetry)
                return@launch
            }
            // A failed fetch of installed campaigns degrades to an empty list instead of ending
            // the load.
            val installedCampaigns = gamesRepository.fetchInstalledCampaigns().getOrNull().orEmpty()
                .map { it.toInstalledLanraTixCampaign() }
            // Offers are built from the lock and the installed list, giving the V2 header.
            val headerDataV2 = offerRepository.fetchOffers(lanraTix, installedCampaigns)
            // As the locked details do: the completed install step shows once per session store.
            val showPartialMission = featureFlagManager.isLanraTixV2Enabled() &&
                lanraTix.installCompletionPercentage >= 100 && !userSession.syncData()
            // For example, V2 on, installs at 100 and syncData false store the completed step and
            // show the dialog. At 99, nothing is stored.
            if (showPartialMission) userSession.setLanraTixInstallStepCompleted(true)
            // All fields are set in one update. The orientation is always the default grouping
            // here, and isPartialMissionCompleted is ORed, so once true it stays true across
            // reloads.
            updateState {
                it.copy(
                    loadingState = LoadingState.Loaded,
                    headerData = lanraTix.toLanraTixStep(installedCampaigns),
                    headerDataV2 = headerDataV2,
                    campaignsGroups = groups,
                    campaignsOrientation = LanraTixV2State.CampaignsOrientationDefault(groups),
                    isPartialMissionCompleted = it.isPartialMissionCompleted || showPartialMission,
                    isMissionCompleted = lanraTix.totalCompletionPercentage >= 100,
                    isLanraTixV2 = featureFlagManager.isLanraTixV2Enabled(),
                    challengesTarget = lanraTix.requiredGoals,
                )
            }
        }
    }
}

/**
 * Builds a locked-discovery campaign from an installed Campaign. The app fields give the name,
 * game id, package, icon and header image. The install id is null when there is no install, and
 * isInstalled is always true.
 */
private fun Campaign.toInstalledLanraTixCampaign() = LanraTixCampaign(
    id = id,
    name = app.name,
    gameId = app.id,
    packageName = app.bundleId,
    store = store,
    installId = install?.id,
    isInstalled = true,
    iconUrl = app.icon,
    headerImageUrl = app.headerImage,
    goals = goals,
    installState = installState,
)
