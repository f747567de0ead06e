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
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.goals.GoalItemsConfig
import app.goals.buildGoalItems
import app.models.CampaignStatus
import app.mvi.StatefulViewModel
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.navigation2.InstallProgressDialogRoute
import app.session.SessionManager
import app.stardust.StardustRepository
import models.TrackingTarget
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.data.common.ResultOperation
import com.seldara.cosmicrewards.core.models.campaign.Store
import app.lanratix.LanraTixCampaign
import app.lanratix.LanraTixRequest
import com.seldara.cosmicrewards.feature.lanratix.models.LanraTixHeaderData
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
import resources.R.string
import store.StoreLauncher
import strings.R as StringsR
import java.util.concurrent.atomic.AtomicBoolean

class LanraTixViewModel(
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
) : StatefulViewModel<LanraTixDetailsUiState, LanraTixDetailsEffect>(savedStateHandle) {

    override fun createInitialState(): LanraTixDetailsUiState = LanraTixDetailsUiState()

    private var refreshJob: Job? = null
    private var collectJob: Job? = null
    /**
     * Marks that onResume has run once. The first resume only records this, and later resumes
     * reload the campaign.
     */
    private val launched = AtomicBoolean(false)

    private val stateFlow = stateIn(
        state
            .combine(stardustRepository.observeStardustValue()) { state, stardustData ->
                state.copy(
                    stardustValue = stardustData.id?.toString() ?: "0"
                )
            }
            .flowOn(dispatcherProvider.io),
        sharingStarted
    )

    /**
     * An install that was in progress when saved state was written is resumed here. Both the
     * package name and the store name must be non-blank, or nothing is restored.
     */
    init {
        val installingPackageName = getSavedValue<String>("installingPackageName")
        val installingPackageStoreName = getSavedValue<String>("installingPkgStoreName")
        if (!installingPackageName.isNullOrBlank() && !installingPackageStoreName.isNullOrBlank()) {
            updateState { copy(campaign = campaign.copy(packageName = installingPackageName)) }
            sendEffect(
                LanraTixDetailsEffect.Navigate(
                    InstallProgressDialogRoute(installingPackageName, Store.fromName(installingPackageStoreName))
                )
            )

            // Clear the saved install values once they have been handled
            savedStateHandle.remove<String>("installingPackageName")
            savedStateHandle.remove<String>("installingPkgStoreName")
        }
        loadHeaderData()
    }

    override fun getStateFlow(): StateFlow<LanraTixDetailsUiState> {
        return stateFlow
    }

    fun onEvent(event: LanraTixDetailsUiEvent) {
        when (event) {
            LanraTixDetailsUiEvent.MarkEffectAsConsumed -> clearEffect()
            is LanraTixDetailsUiEvent.OnCampaignHeaderItemClick ->
                refreshIfChanged(event.campaign.id)

            is LanraTixDetailsUiEvent.OnLaunchGameClicked ->
                onGameClicked(state.value.campaign)

            LanraTixDetailsUiEvent.LoadData -> reloadCampaign()
            // Continuing a partial step navigates to the V2 step's campaign, so this event only
            // makes sense in V2 mode.
            LanraTixDetailsUiEvent.OnPartialContinueClicked -> sendEffect(
                LanraTixDetailsEffect.Navigate(
                    LanraTixCampaignDetailsRoute(state.value.headerDataV2.lanraTixStepInfo.campaignId),
                    async = true
                )
            )
            LanraTixDetailsUiEvent.OnLaunchStoreError -> onLaunchFailed()
            LanraTixDetailsUiEvent.OnResume -> onResume()
            LanraTixDetailsUiEvent.OnPause -> {
                onPause()
            }
            LanraTixDetailsUiEvent.OnViewLibraryClicked -> sendEffect(
                LanraTixDetailsEffect.Navigate(
                    CampaignsMainDiscoveryRoute, async = true
                )
            )

            is LanraTixDetailsUiEvent.OpenLink -> sendEffect(
                LanraTixDetailsEffect.OpenLink(event.url)
            )

            is LanraTixDetailsUiEvent.OnOpenLinkError -> sendEffect(
                LanraTixDetailsEffect.ShowSnackBar(string.unable_to_open_link)
            )
            // The delayed post-install reload is dropped in favour of an immediate one, so the
            // campaign does not load twice.
            LanraTixDetailsUiEvent.OnCampaignInstalledReceived -> cancelRefreshAndReload()
        }
    }

    private fun observeInstallProgress(packageName: String) {
        // Only one install-progress collector is kept. Starting a new one cancels the previous
        // one.
        collectJob?.cancel()
        collectJob = getInstallProgressUseCase.observeInstallStatus(packageName, false).onEach { progress ->
            eventTracker.track(
                "install_progress_flow",
                mapOf(
                    "result" to progress.toString(),
                    "campaignName" to state.value.campaign.name,
                    "banner" to "",
                ),
                listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
            )

            when (progress) {
                is AppInstallManager.InstallState.Progress ->
                    updateState {
                        copy(
                            loadingState = LanraTixDetailsStatus.Progress(
                                progress.progress
                            )
                        )
                    }

                // On success the collector cancels itself, and the reload waits 10 000 ms in
                // refreshJob. OnCampaignInstalledReceived and onPause cancel that delayed reload.
                // The reload passes refresh = true, so the status is not set back to Loading.
                AppInstallManager.InstallState.Success -> {
                    updateState { copy(loadingState = LanraTixDetailsStatus.Idle) }
                    collectJob?.cancel()
                    refreshJob = viewModelScope.launch {
                        delay(10_000)
                        loadCampaign(state.value.campaign.id, refresh = true)
                    }
                }

                is AppInstallManager.InstallState.OnError ->
                    updateState { copy(loadingState = LanraTixDetailsStatus.Failed) }
            }
        }.launchIn(viewModelScope)
    }

    private fun cancelRefreshAndReload() {
        refreshJob?.cancel()
        reloadCampaign()
    }

    /**
     * Clicking the header item of the campaign already shown triggers no reload.
     */
    private fun refreshIfChanged(campaignId: String) {
        if (campaignId == getCurrentCampaignId()) return
        loadCampaign(campaignId)
    }

    private fun getCurrentCampaignId(): String {
        return if (state.value.isLanraTixV2) {
            state.value.headerDataV2.lanraTixStepInfo.campaignId
        } else {
            state.value.headerData.selectedCampaignId
        }
    }

    private fun reloadCampaign() {
        if (state.value.isLanraTixV2) {
            loadCampaign(state.value.headerDataV2.lanraTixStepInfo.campaignId)
        } else {
            loadCampaign(state.value.headerData.selectedCampaignId)
        }
    }

    private fun loadHeaderData() {
        viewModelScope.launch {
            // The campaign id comes from the first non-empty source: the saved "campaignId"
            // argument, then the session id, then the first game of a fresh fetch. An empty game
            // list yields "", which is still stored and loaded. A fetch error shows retry and
            // loads no campaign.
            val campaignId = savedStateHandle.get<String>("campaignId")
                ?.takeIf { it.isNotEmpty() } ?: userSession.resolveSessionId()
                ?.takeIf { it.isNotEmpty() }
                ?: when (val gamesResult = gamesRepository.fetchGames(refresh = true)) {
                    is ResultOperation.Success -> gamesResult.value.firstOrNull()?.id.orEmpty().also {
                        userSession.setString(it)
                    }

                    is ResultOperation.Error -> {
                        updateStatus(LanraTixDetailsStatus.Failed)
                        sendEffect(LanraTixDetailsEffect.ShowErrorWithRetry)
                        return@launch
                    }
                }
            // The flag picks the V2 layout. Under V2 the campaign id lives in headerDataV2's step
            // info, not in headerData.selectedCampaignId, and getCurrentCampaignId and
            // reloadCampaign read it from there.
            if (featureFlagManager.isFlagThree()) {
                updateState {
                    copy(
                        isLanraTixV2 = true,
                        headerDataV2 = headerDataV2.copy(
                            lanraTixStepInfo = headerDataV2.lanraTixStepInfo.copy(
                                campaignId = campaignId
                            )
                        )
                    )
                }
            } else {
                updateState {
                    // This cast requires the initial header data to be
                    // LanraTixHeaderData.Games. Any other subtype throws.
                    copy(headerData = (headerData as LanraTixHeaderData.Games).copy(selectedCampaignId = campaignId))
                }
            }

            loadCampaign(campaignId)
        }
    }

    /**
     * A FAILED campaign uses the failed-status label and details. Every other status uses the
     * regular ones.
     */
    private fun buildGoalItemsConfig(crmManager: CrmManager, campaignStatus: CampaignStatus): GoalItemsConfig {
        return GoalItemsConfig(
            crmManager.goalsHeader,
            crmManager.goalsSubheader,
            crmManager.goalsDescription,
            if (campaignStatus == CampaignStatus.FAILED) crmManager.failedGoalsStatusLabel else crmManager.goalsStatusLabel,
            if (campaignStatus == CampaignStatus.FAILED) crmManager.failedGoalsStatusDetails else crmManager.goalsStatusDetails
        )
    }

    /**
     * With refresh = true the status is asked to become Idle, which updateStatus ignores while
     * Loading or Progress. This lets background reloads run without showing a spinner.
     */
    private fun loadCampaign(campaignId: String, refresh: Boolean = false) {
        viewModelScope.launch {
            updateStatus(if (refresh) LanraTixDetailsStatus.Idle else LanraTixDetailsStatus.Loading)

            // The three fetches run concurrently. All of them are awaited before any result is
            // checked, so a failure is seen only after the slowest call returns.
            val lanraTixDeferred = async {
                lanraTixRepository.fetch(
                    LanraTixRequest(
                        requiredInstalls = crmManager.requiredInstalls,
                        requiredGoals = crmManager.requiredGoals.takeIf { it > 0 },
                        bonusDollarAmount = crmManager.bonusDollarAmount
                    ),

                    )
            }
            val gamesDeferred = async { gamesRepository.fetchGames(refresh = true) }
            val campaignDeferred = async { gamesRepository.fetchCampaign(campaignId = campaignId) }

            val lanraTixApiResult = lanraTixDeferred.await()
            val gamesApiResult = gamesDeferred.await()
            val campaignApiResult = campaignDeferred.await()

            // A failed user-data load marks the mission as completed and returns before the API
            // errors are checked.
            val isLoadUserDataSuccess = userSession.loadUserData()
            if(!isLoadUserDataSuccess){
                updateState { copy(isMissionCompleted = true) }
                return@launch
            }
            // A single failed call fails the whole load. Because of this early return, the casts
            // to Success below cannot fail.
            if (lanraTixApiResult is ResultOperation.Error || gamesApiResult is ResultOperation.Error || campaignApiResult is ResultOperation.Error) {
                updateStatus(LanraTixDetailsStatus.Failed)
                sendEffect(LanraTixDetailsEffect.ShowErrorWithRetry)
                return@launch
            }

            val value = (lanraTixApiResult as ResultOperation.Success).value

            // The completion screen is shown at most once per session store. The flag is written
            // before the state changes, and the rest of the load is skipped.
            val showCompletion = state.value.isLanraTixV2 &&
                !userSession.isCompletionShown() &&
                state.value.headerDataV2.isCompleted &&
                value.completionPercentage >= 100
            if (showCompletion) {
                userSession.setCompletionShown(true)
                updateState { copy(showCompletion = true) }
                return@launch
            }

            // Errors were excluded above, so getOrNull only falls back to an empty list if the
            // mapping yields null.
            val games = gamesApiResult.map { campaigns ->
                campaigns.map { lanraTixCampaignMapper.map(it) }
            }.getOrNull().orEmpty()
            val campaign = (campaignApiResult as ResultOperation.Success).value

            val goalItemsConfig = buildGoalItemsConfig(crmManager, campaign.status)
            val lanraTixCampaign = lanraTixCampaignMapper.map(campaign, goalItemsConfig)
            val goalItems = withContext(dispatcherProvider.io) {
                campaign.buildGoalItems(goalItemsConfig)
            }

            if (state.value.isLanraTixV2) {
                val headerData = lanraTixHeaderDataMapper.fetchOffers(
                    lanraTix = value,
                    games = games,
                    isLanraTixScreen = true,
                    campaignId = campaignId
                )
                updateState {
                    copy(
                        headerDataV2 = headerData,
                        campaign = lanraTixCampaign,
                        goals = if (state.value.isLanraTixV2) campaign.goals else emptyList(),
                        goalItems = goalItems,
                        progress = value.progress
                    )
                }
            } else {
                val headerData = withContext(dispatcherProvider.io) {
                    // At a completion percentage of 100 or more the header becomes Completed,
                    // which also carries the bonus reward and progress. Below that, it is the
                    // plain Games header.
                    if (value.completionPercentage >= 100) {
                        LanraTixHeaderData.Completed(
                            value.id.toString(),
                            value.reward,
                            games,
                            campaignId,
                            value.bonusReward,
                            value.progress
                        )
                    } else {
                        LanraTixHeaderData.Games(value.id.toString(), value.reward, games, campaignId)
                    }
                }
                updateState {
                    copy(
                        headerData = headerData,
                        campaign = lanraTixCampaign,
                        goalItems = goalItems
                    )
                }
            }
            updateStatus(LanraTixDetailsStatus.Failed)
        }
    }

    private fun onGameClicked(campaign: LanraTixCampaign) {
        // The launch runs on the IO dispatcher. campaign.isInstalled decides between opening the
        // game and preparing a store launch.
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

    private suspend fun launchPlayStoreFor(campaign: LanraTixCampaign) {
        when (
            val result = launchPlayStoreUseCase.prepareLaunch(
                campaignId = campaign.id,
                gameId = campaign.gameId,
                storeName = campaign.store.name.lowercase()
            )
        ) {
            is LaunchOutcome.LaunchStoreAndStartServices -> {
                // Only the first InstallDetect target is forwarded. The effect gets null when the
                // services list has none.
                val installDetectConfig =
                    result.services.filterIsInstance<TrackingTarget.InstallDetect>().firstOrNull()
                sendEffect(
                    LanraTixDetailsEffect.LaunchStoreAndStartService(
                        url = result.url, installDetectConfig = installDetectConfig
                    )
                )
            }

            LaunchOutcome.FinalGameUrlError -> sendEffect(LanraTixDetailsEffect.ShowSnackBar(string.error_when_getting_final_game_url))
            LaunchOutcome.PrepareBlastoffError -> sendEffect(LanraTixDetailsEffect.ShowSnackBar(string.error_when_preparing_blastoff_url))
        }
    }

    private fun onLaunchFailed() {
        sendEffect(LanraTixDetailsEffect.ShowSnackBar(string.you_did_not_complete_the_offer_yet))
        eventTracker.track("failed_to_launch")
    }

    private fun onOpenFailed() {
        sendEffect(LanraTixDetailsEffect.ShowSnackBar(StringsR.string.we_couldn_t_open_this_link_right_now))
        eventTracker.track("failed_to_open")
    }

    // An ongoing install progress, or an initial loading that is asked to become idle, is kept as it is
    private suspend fun updateStatus(status: LanraTixDetailsStatus) {
        withContext(dispatcherProvider.io) {
            val newStatus = when {
                // Only observeInstallProgress and onResume write loadingState directly, and that
                // is the only way a Progress state is left. For example, Loading stays Loading
                // when Idle is requested, but Failed still replaces it.
                state.value.loadingState is LanraTixDetailsStatus.Progress -> state.value.loadingState
                state.value.loadingState is LanraTixDetailsStatus.Loading &&
                    status == LanraTixDetailsStatus.Idle -> state.value.loadingState

                else -> status
            }
            updateState { copy(loadingState = newStatus) }
        }
    }

    private fun onPause() {
        // The pause event is tracked only if a collector was ever started. The job reference is
        // not cleared, so every later pause tracks it again.
        collectJob?.let {
            it.cancel()
            eventTracker.track(
                "installProgress_pause",
                providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
            )
        }
        refreshJob?.cancel()
    }

    private fun onResume() {
        viewModelScope.launch(dispatcherProvider.io) {
            val isUserDataLoaded = userSession.loadUserData()
            if(!isUserDataLoaded){
                updateState { copy(isMissionCompleted = true) }
                return@launch
            }
            val installedSession =
                findSessionByPackage(app.packageManager.packageInstaller, state.value.campaign.packageName)
            // An active session reports its real progress. With no session found, a placeholder
            // progress of 0.1 is shown and observation still starts. Any other status leaves
            // loadingState and the collector unchanged.
            val loadingStatus = when (installedSession) {
                is InstallStatus.Active -> LanraTixDetailsStatus.Progress(installedSession.progress)
                InstallStatus.None -> LanraTixDetailsStatus.Progress(0.1f)
                else -> null
            }

            loadingStatus?.let { updateState { copy(loadingState = it) } }
            if (installedSession is InstallStatus.Active || installedSession == InstallStatus.None) {
                observeInstallProgress(state.value.campaign.packageName)
            }

            val campaignId = state.value.campaign.id

            // The reload is skipped on the first resume and while no campaign id is known yet.
            if (campaignId.isNotEmpty() && launched.get()) {
                loadCampaign(campaignId, refresh = true)
            }
            launched.set(true)
        }
    }

    private fun launchGame(campaign: LanraTixCampaign) {
        eventTracker.track(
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
        // A second event carries the same data under "app_launched", with "event" naming the
        // source, and it is also sent to AB testing.
        eventTracker.track(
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
        // If the game cannot be opened, the callback shows a snackbar and tracks "failed_to_open".
        appStoreLauncher.openGameDirectly(campaign.packageName) {
            onOpenFailed()
        }
    }

    companion object
}
