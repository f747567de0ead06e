/*
 * Drives a campaign details screen: it picks a campaign id, loads the locking progress, the
 * installed campaigns and that campaign's details in parallel, and publishes the result as
 * CampaignUiState merged with the stardust balance. UI events come in through onEvent and go out
 * as UiEffect values for navigation, snackbars, links and store launches. An install is followed
 * by a progress collector held in collectJob, and a successful install schedules a delayed refresh
 * held in refreshJob; onPause cancels both, and onResume can restart observation and refresh. Two
 * header shapes exist, chosen once by a feature flag: headerDataV2 when V2 is enabled, headerData
 * otherwise.
 */
package feature.lanratix.details

import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api3.GamesRepository
import app.campaign3.CampaignIntentLoader
import app.campaign3.OfferRepository
import app.campaigns.filter.AppInstallManager
import app.campaigns.filter.LaunchOutcome
import app.campaigns.filter.LaunchPreparer
import app.lanratix.LanraTixRepository
import app.device.InstallStatus
import app.device.findSessionByPackage
import app.earning.InstallState
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.goals.CpeModuleTextValues as GoalItemsConfig
import app.goals.buildGoalItems
import app.mvi.StatefulViewModel
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.navigation2.InstallProgressDialogRoute
import app.session.SessionManager
import stardust.StardustRepository
import models.TrackingTarget
import app.util.DispatcherProvider
import api.result.ApiResult
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.models.campaign.Store
import app.lanratix.LanraTixCampaign
import app.lanratix.LanraTixRequest
import app.meltavex.LanraTixStep
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lanratix.toLanraTixStep
import store.StoreLauncher
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The SavedStateHandle goes to the base class and is also read directly for the "campaignId",
 * "installingPackageName" and "installingPkgStoreName" keys.
 */
@HiltViewModel
class LanraTixViewModel @Inject constructor(
    private val gamesRepository: GamesRepository,
    private val lanraTixRepository: LanraTixRepository,
    private val launchPlayStoreUseCase: LaunchPreparer,
    private val getInstallProgressUseCase: AppInstallManager,
    private val lanraTixCampaignMapper: CampaignIntentLoader,
    private val lanraTixHeaderDataMapper: OfferRepository,
    private val appStoreLauncher: StoreLauncher,
    private val userSession: SessionManager,
    private val eventTracker: EventTracker,
    private val app: Application,
    private val dispatcherProvider: DispatcherProvider,
    private val crmManager: CrmManager,
    private val featureFlagManager: FeatureFlagManager,
    private val savedStateHandle: SavedStateHandle,
    stardustRepository: StardustRepository,
    sharingStarted: SharingStarted,
) : StatefulViewModel<CampaignUiState, UiEffect>(savedStateHandle) {

    /**
     * Starts from a default state; the init block and loadHeaderData fill in the campaign and
     * header data afterwards.
     */
    override fun createInitialState(): CampaignUiState = CampaignUiState()

    /**
     * Holds the delayed reload scheduled after a successful install; OnPause and
     * OnCampaignInstalledReceived cancel it.
     */
    private var refreshJob: Job? = null
    /**
     * Holds the install progress collector; observeInstallProgress cancels the previous one first,
     * so at most one collector from here runs at a time.
     */
    private var collectJob: Job? = null
    /**
     * Stays false until the first onResume finishes, so that first resume skips the reload and
     * leaves the initial load to loadHeaderData; every later resume reloads the current campaign.
     */
    private val launched = AtomicBoolean(false)

    /**
     * Each emission of either source yields a copy with stardustValue as text, for example an
     * amount of 250 becomes "250", and a null value or amount becomes "0". stateFlow exposes this
     * flow instead of the raw state, so readers always see the stardust field filled in.
     */
    private val combinedState = mutableState
            .combine(stardustRepository.observeStardustValue()) { state, stardustData ->
                state.copy(
                    stardustValue = stardustData?.stardustAmount?.toString() ?: "0"
                )
            }
            .flowOn(dispatcherProvider.io)
            .stateIn(sharingStarted)

    init {
        // Both saved install values must be non-blank to reopen the install progress dialog; if
        // only one is set, nothing happens and neither key is removed.
        val installingPackageName = getSavedValue("installingPackageName") as String?
        val installingPackageStoreName = getSavedValue("installingPkgStoreName") as String?
        if (!installingPackageName.isNullOrBlank() && !installingPackageStoreName.isNullOrBlank()) {
            // The package name is put into the campaign so that onResume can look up the installer
            // session for it before the campaign itself has loaded.
            setState { copy(campaign = campaign.copy(packageName = installingPackageName)) }
            emitEffect(
                UiEffect.Navigate(
                    InstallProgressDialogRoute(installingPackageName, Store.fromName(installingPackageStoreName))
                )
            )

            // Clear the saved install values once they have been handled
            savedStateHandle.remove<String>("installingPackageName")
            savedStateHandle.remove<String>("installingPkgStoreName")
        }
        // Runs whether or not an install dialog was restored.
        loadHeaderData()
    }

    override val stateFlow: StateFlow<CampaignUiState>
        get() = combinedState

    /**
     * Handles every UI event by changing state or emitting effects; it returns nothing.
     */
    fun onEvent(event: UiEvent) {
        when (event) {
            UiEvent.MarkEffectAsConsumed -> clearEffect()
            is UiEvent.OnCampaignHeaderItemClick ->
                refreshIfChanged(event.campaign.id)

            is UiEvent.OnLaunchGameClicked ->
                onGameClicked(state.campaign)

            // Reloads whichever id the active header shape holds as selected.
            UiEvent.LoadData -> reloadCampaign()
            // Reads the selected id from headerDataV2 and clears the back stack when navigating.
            UiEvent.OnPartialContinueClicked -> emitEffect(
                UiEffect.Navigate(
                    LanraTixCampaignDetailsRoute(state.headerDataV2.lanraTixStepInfo.selectedCampaignId),
                    shouldClearStack = true
                )
            )
            UiEvent.OnLaunchStoreError -> onLaunchFailed()
            UiEvent.OnResume -> onResume()
            UiEvent.OnPause -> {
                onPause()
            }
            UiEvent.OnViewLibraryClicked -> emitEffect(
                UiEffect.Navigate(
                    CampaignsMainDiscoveryRoute, shouldClearStack = true
                )
            )

            is UiEvent.OpenLink -> emitEffect(
                UiEffect.OpenLink(event.url)
            )

            is UiEvent.OnOpenLinkError -> emitEffect(
                UiEffect.ShowSnackBar(R.string.unable_to_open_link)
            )
            // Drops the pending delayed refresh and reloads right away, so the campaign is not
            // loaded twice.
            UiEvent.OnCampaignInstalledReceived -> cancelRefreshAndReload()
        }
    }

    /**
     * Every emission is sent to Firebase with its text form and the current campaign name before
     * it is turned into a status.
     */
    private fun observeInstallProgress(packageName: String) {
        collectJob?.cancel()
        collectJob = getInstallProgressUseCase.observeInstallStatus(packageName, false).onEach { progress ->
            eventTracker.trackEvent(
                "install_progress_flow",
                mapOf(
                    "result" to progress.toString(),
                    "campaignName" to state.campaign.name,
                    "banner" to "",
                ),
                listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
            )

            // These branches call setState directly instead of updateStatus, because updateStatus
            // keeps an existing Progress; here is where a running Progress can become Idle or
            // Failed.
            when (progress) {
                is AppInstallManager.InstallState.Progress ->
                    setState {
                        copy(
                            loadingState = LanraTixDetailsStatus.Progress(
                                progress.progress
                            )
                        )
                    }

                AppInstallManager.InstallState.Success -> {
                    setState { copy(loadingState = LanraTixDetailsStatus.Idle) }
                    // Stops collecting once the install has succeeded, so no later emission
                    // overwrites the Idle status.
                    collectJob?.cancel()
                    // Reloads the campaign ten seconds after success with refresh = true, so the
                    // reload asks updateStatus for Idle instead of Loading.
                    refreshJob = viewModelScope.launch {
                        delay(10_000)
                        loadCampaign(state.campaign.id, refresh = true)
                    }
                }

                is AppInstallManager.InstallState.OnError ->
                    setState { copy(loadingState = LanraTixDetailsStatus.Failed) }
            }
        }.launchIn(viewModelScope)
    }

    private fun cancelRefreshAndReload() {
        refreshJob?.cancel()
        reloadCampaign()
    }

    /**
     * A click on the campaign that is already selected does nothing; any other id triggers a full
     * loadCampaign.
     */
    private fun refreshIfChanged(campaignId: String) {
        if (campaignId == getCurrentCampaignId()) return
        loadCampaign(campaignId)
    }

    /**
     * Reads the selected id from the header shape that isLanraTixV2 marks as active.
     */
    private fun getCurrentCampaignId(): String {
        return if (state.isLanraTixV2) {
            state.headerDataV2.lanraTixStepInfo.selectedCampaignId
        } else {
            state.headerData.selectedCampaignId
        }
    }

    private fun reloadCampaign() {
        if (state.isLanraTixV2) {
            loadCampaign(state.headerDataV2.lanraTixStepInfo.selectedCampaignId)
        } else {
            loadCampaign(state.headerData.selectedCampaignId)
        }
    }

    private fun loadHeaderData() {
        viewModelScope.launch {
            // The campaign id comes from the first non-empty source: the saved "campaignId"
            // argument, then the stored lock campaign id, then the first game of a fresh fetch. An empty game
            // list yields "", which is still stored and loaded. A fetch error shows retry and
            // loads no campaign.
            val campaignId = savedStateHandle.get<String>("campaignId")
                ?.takeIf { it.isNotEmpty() } ?: userSession.loadRegion()
                ?.takeIf { it.isNotEmpty() }
                ?: when (val gamesResult = gamesRepository.fetchInstalledCampaigns()) {
                    is ApiResult.Success -> gamesResult.value.firstOrNull()?.id.orEmpty().also {
                        userSession.setString(it)
                    }

                    is ApiResult.ApiError -> {
                        updateStatus(LanraTixDetailsStatus.Failed)
                        emitEffect(UiEffect.ShowErrorWithRetry)
                        return@launch
                    }
                }
            // The flag is read only here; the isLanraTixV2 value stored in state decides every
            // later branch in loadCampaign, getCurrentCampaignId and reloadCampaign.
            if (featureFlagManager.isLanraTixV2Enabled()) {
                setState {
                    copy(
                        isLanraTixV2 = true,
                        headerDataV2 = headerDataV2.copy(
                            lanraTixStepInfo = headerDataV2.lanraTixStepInfo.copy(
                                selectedCampaignId = campaignId
                            )
                        )
                    )
                }
            } else {
                setState {
                    // This cast requires the initial header data to be
                    // LanraTixStep.Games. Any other subtype throws.
                    copy(headerData = (headerData as LanraTixStep.Games).copy(selectedCampaignId = campaignId))
                }
            }

            // Runs only after the selected id has been written into the header state, so
            // getCurrentCampaignId already returns it while the load is running.
            loadCampaign(campaignId)
        }
    }

    /**
     * A FAILED install uses the invalid disclaimer title and text. Every other state uses the
     * regular ones.
     */
    private fun buildGoalItemsConfig(crmManager: CrmManager, campaignStatus: InstallState): GoalItemsConfig {
        return GoalItemsConfig(
            crmManager.goalInstallPendingTitle,
            crmManager.goalInstallFailedTitle,
            crmManager.goalInstallCompletedTitle,
            if (campaignStatus == InstallState.FAILED) crmManager.goalInvalidDisclaimerTitle else crmManager.goalDisclaimerTitle,
            if (campaignStatus == InstallState.FAILED) crmManager.goalInvalidDisclaimerText else crmManager.goalDisclaimerText
        )
    }

    /**
     * Starts the three requests concurrently and awaits all of them before checking any result.
     * With refresh = true, Idle is requested, and updateStatus keeps a Loading status that is
     * already showing.
     */
    private fun loadCampaign(campaignId: String, refresh: Boolean = false) {
        viewModelScope.launch {
            updateStatus(if (refresh) LanraTixDetailsStatus.Idle else LanraTixDetailsStatus.Loading)

            val lanraTixDeferred = async {
                // A challengesAmount of 0 or less is sent as null; for example 3 is sent as 3 and
                // 0 as null.
                lanraTixRepository.requestLocking(
                    LanraTixRequest(
                        requiredInstalls = crmManager.gamesAmount,
                        requiredGoals = crmManager.challengesAmount.takeIf { it > 0 },
                        bonusDollarAmount = crmManager.dollarAmount
                    ),

                    )
            }
            val gamesDeferred = async { gamesRepository.fetchInstalledCampaigns() }
            val campaignDeferred = async { gamesRepository.fetchCampaignDetails(campaignId = campaignId) }

            val lanraTixApiResult = lanraTixDeferred.await()
            val gamesApiResult = gamesDeferred.await()
            val campaignApiResult = campaignDeferred.await()

            // Runs after the three requests; if it fails, isMissionCompleted is set and the method
            // returns without touching loadingState or either header.
            val isLoadUserDataSuccess = userSession.loadUserData()
            if(!isLoadUserDataSuccess){
                setState { copy(isMissionCompleted = true) }
                return@launch
            }
            // A failure of any one of the three requests discards the other results and ends in
            // the retry error.
            if (lanraTixApiResult is ApiResult.ApiError || gamesApiResult is ApiResult.ApiError || campaignApiResult is ApiResult.ApiError) {
                updateStatus(LanraTixDetailsStatus.Failed)
                emitEffect(UiEffect.ShowErrorWithRetry)
                return@launch
            }

            // All three results are Success past the check above, since the exhaustive when in
            // loadHeaderData shows ApiResult has only the Success and ApiError cases here, so
            // these casts cannot fail.
            val value = (lanraTixApiResult as ApiResult.Success).value

            // Applies only to V2: when syncData returns false and the completion is 100 or more
            // (for example 100), the install step is marked completed and the campaign details are
            // not built. In V1 the method always goes on.
            val showCompletion = state.isLanraTixV2 &&
                !userSession.syncData() &&
                value.installCompletionPercentage >= 100
            if (showCompletion) {
                userSession.setLanraTixInstallStepCompleted(true)
                setState { copy(isPartialMissionCompleted = true) }
                return@launch
            }

            // Each installed campaign goes through loadCampaignDetails; getOrNull().orEmpty()
            // would turn a non-success into an empty list.
            val games = gamesApiResult.mapSuspend { campaigns ->
                campaigns.map { lanraTixCampaignMapper.loadCampaignDetails(it) }
            }.getOrNull().orEmpty()
            val campaign = (campaignApiResult as ApiResult.Success).value

            // The config depends on this campaign's install state, so a FAILED campaign gets the
            // invalid disclaimer texts in both the details and the goal items.
            val goalItemsConfig = buildGoalItemsConfig(crmManager, campaign.installState)
            val lanraTixCampaign = lanraTixCampaignMapper.loadCampaignDetails(campaign, goalItemsConfig)
            // The goal items are built on the io dispatcher and use the same config as the
            // campaign details.
            val goalItems = withContext(dispatcherProvider.io) {
                campaign.buildGoalItems(goalItemsConfig)
            }

            if (state.isLanraTixV2) {
                // The V2 header is built from the locking result, the installed campaigns and the
                // requested id, and isInvitedToPlay is always passed as true.
                val headerData = lanraTixHeaderDataMapper.fetchOffers(
                    lanraTix = value,
                    campaigns = games,
                    isInvitedToPlay = true,
                    selectCampaignId = campaignId
                )
                setState {
                    copy(
                        headerDataV2 = headerData,
                        campaign = lanraTixCampaign,
                        repeatableGoals = if (state.isLanraTixV2) campaign.repeatableGoals else emptyList(),
                        cpeItems = goalItems,
                        challengesTarget = value.requiredGoals
                    )
                }
            } else {
                val headerData = withContext(dispatcherProvider.io) {
                    // At an install completion percentage of 100 or more the header becomes the
                    // Challenges step, which also carries the goals' progress. Below that, it is
                    // the plain Games step.
                    value.toLanraTixStep(games, campaignId)
                }
                setState {
                    copy(
                        headerData = headerData,
                        campaign = lanraTixCampaign,
                        cpeItems = goalItems
                    )
                }
            }
            updateStatus(LanraTixDetailsStatus.Failed)
        }
    }

    /**
     * Runs on the io dispatcher; an installed campaign takes the game launch path, and any other
     * goes through launch preparation.
     */
    private fun onGameClicked(campaign: LanraTixCampaign) {
        viewModelScope.launch(dispatcherProvider.io) {
            updateStatus(LanraTixDetailsStatus.Idle)
            if (campaign.isInstalled) {
                launchGame(campaign)
            } else {
                launchPlayStoreFor(campaign)
            }
            updateStatus(LanraTixDetailsStatus.Failed)
        }
    }

    /**
     * The store's enum name is sent in lowercase; the prepared outcome decides between launching
     * the store with services and one of two error snackbars.
     */
    private suspend fun launchPlayStoreFor(campaign: LanraTixCampaign) {
        when (
            val result = launchPlayStoreUseCase.prepareLaunch(
                campaignId = campaign.id,
                gameId = campaign.gameId,
                store = campaign.store.name.lowercase()
            )
        ) {
            is LaunchOutcome.LaunchStoreAndStartServices -> {
                // Takes the first InstallDetectService among the returned services, or null if
                // there is none, and passes it to the UI together with the launch URL.
                val installDetectConfig =
                    result.services.filterIsInstance<TrackingTarget.InstallDetectService>().firstOrNull()
                emitEffect(
                    UiEffect.LaunchStoreAndStartService(
                        url = result.url, installDetectService = installDetectConfig
                    )
                )
            }

            LaunchOutcome.FinalGameUrlError -> emitEffect(UiEffect.ShowSnackBar(R.string.error_when_getting_final_game_url))
            LaunchOutcome.PrepareBlastoffError -> emitEffect(UiEffect.ShowSnackBar(R.string.error_when_preparing_blastoff_url))
        }
    }

    /**
     * Used for the OnLaunchStoreError event and logged with no parameters to the tracker's default
     * providers.
     */
    private fun onLaunchFailed() {
        emitEffect(UiEffect.ShowSnackBar(R.string.you_did_not_complete_the_offer_yet))
        eventTracker.trackEvent("failed_to_launch", null)
    }

    /**
     * Called only from the openStore failure callback in launchGame.
     */
    private fun onOpenFailed() {
        emitEffect(UiEffect.ShowSnackBar(R.string.we_couldn_t_open_this_link_right_now))
        eventTracker.trackEvent("failed_to_open", null)
    }

    // An ongoing install progress, or an initial loading that is asked to become idle, is kept as it is
    private suspend fun updateStatus(status: LanraTixDetailsStatus) {
        withContext(dispatcherProvider.io) {
            // For example Progress(0.4) with Failed requested stays Progress(0.4), Loading with
            // Idle requested stays Loading, Loading with Failed requested becomes Failed, and Idle
            // with Loading requested becomes Loading.
            val newStatus = when {
                state.loadingState is LanraTixDetailsStatus.Progress -> state.loadingState
                state.loadingState is LanraTixDetailsStatus.Loading &&
                    status == LanraTixDetailsStatus.Idle -> state.loadingState

                else -> status
            }
            setState { copy(loadingState = newStatus) }
        }
    }

    /**
     * The pause event is logged only when a collector job exists, including one that has already
     * finished.
     */
    private fun onPause() {
        collectJob?.let {
            it.cancel()
            eventTracker.trackEvent(
                "installProgress_pause",
                null,
                listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
            )
        }
        refreshJob?.cancel()
    }

    /**
     * Runs on the io dispatcher; if user data cannot be loaded, only isMissionCompleted is set and
     * neither install observation nor a refresh happens.
     */
    private fun onResume() {
        viewModelScope.launch(dispatcherProvider.io) {
            val isUserDataLoaded = userSession.loadUserData()
            if(!isUserDataLoaded){
                setState { copy(isMissionCompleted = true) }
                return@launch
            }
            // The lookup uses the current campaign's package name, which is empty until a campaign
            // loads unless the init block restored it.
            val installedSession =
                app.packageManager.packageInstaller.findSessionByPackage(state.campaign.packageName)
            // A session with progress reports its real progress. An active session with no
            // progress yet shows a placeholder progress of 0.1 and observation still starts. Any
            // other status leaves loadingState and the collector unchanged.
            val loadingStatus = when (installedSession) {
                is InstallStatus.Progress -> LanraTixDetailsStatus.Progress(installedSession.progress)
                InstallStatus.Active -> LanraTixDetailsStatus.Progress(0.1f)
                else -> null
            }

            loadingStatus?.let { setState { copy(loadingState = it) } }
            // Restarts the collector only for a session that is running or has progress, which
            // replaces any collector left from before the pause.
            if (installedSession is InstallStatus.Progress || installedSession == InstallStatus.Active) {
                observeInstallProgress(state.campaign.packageName)
            }

            val campaignId = state.campaign.id

            // Refreshes only when a campaign has already loaded and this is not the first resume;
            // the refresh flag keeps a running Progress or Loading status as it is.
            if (campaignId.isNotEmpty() && launched.get()) {
                loadCampaign(campaignId, refresh = true)
            }
            launched.set(true)
        }
    }

    /**
     * Logs game_open and app_launched with the same campaign identifiers to different provider
     * lists, then passes the package name to openStore, whose failure callback shows a snackbar
     * through onOpenFailed.
     */
    private fun launchGame(campaign: LanraTixCampaign) {
        eventTracker.trackEvent(
            "game_open",
            mapOf(
                "app" to campaign.packageName,
                "install_id" to campaign.installId.orEmpty(),
                "session_id" to "",
                "campaign_id" to campaign.id,
                "game_id" to campaign.gameId,
            ),
            listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
        )
        eventTracker.trackEvent(
            "app_launched",
            mapOf(
                "event" to "game_open",
                "app" to campaign.packageName,
                "install_id" to campaign.installId.orEmpty(),
                "campaign_id" to campaign.id,
                "game_id" to campaign.gameId,
            ),
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.DATADOG_ANALYTICS
            )
        )
        appStoreLauncher.openStore(campaign.packageName) {
            onOpenFailed()
        }
    }

    companion object
}
