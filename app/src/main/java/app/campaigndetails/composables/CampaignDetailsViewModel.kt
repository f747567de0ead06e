/*
 * Backs the campaign details screen: it loads one campaign from GamesRepository, maps it into
 * GameDetails and exposes it through UiState, while one-off effects such as navigation, snackbars
 * and store launches go out through emitEffect or sendEffect. The private loadingState flow is the
 * single place loading is decided, and a collector started in init copies every accepted value
 * into UiState. The UI calls onEvent; for example OnResume runs syncInstallSessions, which may
 * start observeInstallProgress and then refreshCampaignDetails, and the launch button runs
 * handlePlaytimeRewardFlow, which chooses between the FTUE, a permissions dialog, opening the game
 * and the store install path. Saved state carries campaignId, packageName, isFtueFlow, install_id
 * and a pending install package and store.
 */
package app.campaigndetails.composables

import android.app.Application
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsProvider
import analytics.EventTracker
import app.api3.GamesRepository
import app.campaigndetails.R
import app.campaigns.filter.AppInstallManager
import app.campaigns.filter.AppInstallManager.InstallState
import app.campaigns.filter.LaunchOutcome
import app.campaigns.filter.LaunchPreparer
import app.common.R as CommonR
import app.device.InstallStatus
import app.device.findSessionByPackage
import app.earning.EarningMode
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.ftue.FtueReminderScheduler
import app.goals.CpeModuleTextValues
import app.launch.IntentManager
import app.models.CampaignStatus
import app.navigation2.InstallProgressDialogRoute
import app.permissions2.PermissionStateManager
import app.services.AppService
import app.session.SessionManager
import app.stardust.StardustRepository
import store.StoreLauncher
import app.util.DispatcherProvider
import app.util.ScreenTracker
import app.mvi.StatefulViewModel
import app.cpe.CpeCampaignMappers
import api.result.ApiResult
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Reads its inputs from the SavedStateHandle passed to the base class and reports nearly every
 * transition to EventTracker.
 */
@HiltViewModel
internal class CampaignDetailsViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    private val gamesRepository: GamesRepository,
    private val stardustRepository: StardustRepository,
    private val intentManager: IntentManager,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    private val crmManager: CrmManager,
    private val app: Application,
    private val appStoreLauncher: StoreLauncher,
    private val getInstallProgressUseCase: AppInstallManager,
    private val launchPlayStoreUseCase: LaunchPreparer,
    private val dispatcherProvider: DispatcherProvider,
    private val userSession: SessionManager
) : StatefulViewModel<UiState, UiAction>(savedStateHandler) {

    /**
     * Holds the one live install-status collection; observeInstallProgress cancels the previous
     * job before starting a new one, and OnPause cancels it.
     */
    private var installProgressJob: Job? = null
    /**
     * Stays 0 when the games fetch fails or is skipped in playtime-rewarded mode; the banner and
     * optional-prompt rules both read it.
     */
    private var resultCount = 0
    /**
     * Lazy, so the earning mode is read once per ViewModel and later flag changes are not seen.
     */
    private val playtimeRewarded by lazy { featureFlagManager.earningMode == EarningMode.PlaytimeRewarded }
    /**
     * Written from many paths (install progress, refresh, launch, open failures); only the init
     * collector moves it into UiState.
     */
    private val loadingState = MutableStateFlow<LoadState>(LoadState.LoadingGameData)
    init {
        // When both saved keys hold non-blank values, the install progress dialog is reopened for
        // that package and store.
        Pair(
            getSavedValue<String>("installingPackageName"),
            getSavedValue<String>("installingPkgStoreName")
        ).takeUnless { it.first.isNullOrBlank() || it.second.isNullOrBlank() }
            ?.let { pair ->
                val packageName = pair.first!!
                setState { copy(packageName = packageName) }
                emitEffect(
                    UiAction.Navigate(
                        InstallProgressDialogRoute(
                            packageName = packageName,
                            Store.fromString(pair.second)
                        )
                    )
                )
                // The keys are removed after the navigation effect is emitted, so a later instance
                // built from the same saved state does not open the dialog again.
                savedStateHandler.remove<String>("installingPackageName")
                savedStateHandler.remove<String>("installingPkgStoreName")
            }

        viewModelScope.launch {
            // In playtime-rewarded mode the game count and banner are never resolved here, so
            // resultCount stays 0.
            if(playtimeRewarded) return@launch
            // getOrNull turns a failed call into null, which the next line counts as zero games.
            val games = gamesRepository.getGames().getOrNull()
            resultCount = games?.size ?: 0
            resolveBannerState()
        }

        // A generic loading state must not replace the game/store opening state
        loadingState
            .filter { !(loadingState.value == LoadState.LoadingGameOrAppStore && it == LoadState.LoadingGameData) }
            .flowOn(dispatcherProvider.io())
            .onEach {
                // Every loading state that passes the filter is logged before it reaches the UI
                // state.
                eventTracker.track(
                    "CampaignDetailsVM_loadingFlow",
                    mapOf("loadingState" to it.toString()),
                    listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
                )
                setState { copy(loadingState = it) }
            }.launchIn(viewModelScope)
    }

    /**
     * Sends the launch event to three providers: Firebase, A/B testing and Datadog.
     */
    private fun trackAppLaunched(params: Map<String, Any>) {
        eventTracker.track("app_launched", params,
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.DATADOG_ANALYTICS
            )
        )
    }

    /**
     * Maps each FTUE step to its analytics event name and logs it on the default dispatcher, so
     * the caller does not wait for the logging.
     */
    private fun logFtueStep(ftueStep: FtueStep) {
        val eventName = when (ftueStep) {
            FtueStep.BOOST -> "ftue_second_step_boost"
            FtueStep.CPE -> "ftue_third_step_cpe"
            FtueStep.LAUNCH -> "ftue_fourth_step_launch"
        }
        viewModelScope.launch(dispatcherProvider.default()) {
            eventTracker.logEvent(
                eventName,
                providers = listOf(
                    AnalyticsProvider.FIREBASE_ANALYTICS,
                    AnalyticsProvider.DATADOG_ANALYTICS
                )
            )
        }
    }

    /**
     * Makes one getStardust call and stores its result as stardustValue; it runs only when the
     * screen starts in the FTUE flow.
     */
    private fun observePlaytime() {
        viewModelScope.launch {
            val playtime = stardustRepository.getStardust()
            setState { copy(stardustValue = playtime) }
        }
    }

    /**
     * Each install status is logged together with the current campaign name and banner. Progress
     * becomes InstallingApp, Success forces a campaign refresh, and OnError shows its snackbar and
     * clears loading.
     */
    private fun observeInstallProgress(packageName: String) {
        installProgressJob?.cancel()

        installProgressJob =
            getInstallProgressUseCase.observeInstallStatus(packageName, false).onEach { it ->
                eventTracker.track(
                    "install_progress_flow", mapOf(
                        "result" to it.toString(),
                        "campaignName" to state.value.gameDetails.name,
                        "banner" to state.value.gameDetails.banner
                    ), listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
                )
                when (it) {
                    is InstallState.Progress -> {
                        loadingState.value = LoadState.InstallingApp(it.progress)
                    }


                    is InstallState.Success -> {
                        // forceLoadedState is needed because without it refreshCampaignDetails
                        // keeps an InstallingApp state and the progress UI would never be replaced
                        // by Loaded.
                        refreshCampaignDetails(forceLoadedState = true)
                    }

                    is InstallState.OnError -> {
                        emitEffect(UiAction.ShowSnackBar(it.stringRes))
                        loadingState.value = LoadState.Loaded()
                    }
                }
            }.launchIn(viewModelScope)

    }

    /**
     * Runs FtueReminderScheduler.update with the application context off the main thread and
     * returns the launched job.
     */
    private fun scheduleFtueReminders(): Job {
        return viewModelScope.launch(dispatcherProvider.default()) {
            FtueReminderScheduler.update(app)
        }
    }

    /**
     * Only a FAILED status swaps in the failed message and action; any other status, including
     * null, uses the normal CPE message and action.
     */
    private fun cpeTextValues(crm: CrmManager, status: CampaignStatus?): CpeModuleTextValues {
        return CpeModuleTextValues(
            crm.cpeTitle,
            crm.cpeSubtitle,
            crm.cpeDescription,
            if (status == CampaignStatus.FAILED) crm.cpeFailedMessage else crm.cpeMessage,
            if (status == CampaignStatus.FAILED) crm.cpeFailedAction else crm.cpeAction
        )
    }

    /**
     * Asks the system PackageInstaller for a session matching the current packageName. A session
     * at 0.4 gives InstallingApp(0.4) and starts observation; a reported Success gives
     * InstallingApp(0f); anything else falls back to LoadingGameData.
     */
    private fun syncInstallSessions() {
        viewModelScope.launch(dispatcherProvider.io()) {
            val packageInstaller = app.getPackageManager().packageInstaller
            val sessionStatus = packageInstaller.findSessionByPackage(state.value.packageName)

            val nextLoadState = when (sessionStatus) {
                is InstallStatus.Progress -> {
                    LoadState.InstallingApp(progress = sessionStatus.progress)
                }

                InstallStatus.Success -> {
                    LoadState.InstallingApp(progress = 0f)
                }

                else -> LoadState.LoadingGameData
            }
            // Install observation restarts only when the installer reports a session, which pairs
            // with OnPause cancelling it.
            if (nextLoadState is LoadState.InstallingApp) {
                observeInstallProgress(state.value.packageName)
            }

            eventTracker.track(
                "setting_loading_state",
                mapOf("loading_state" to nextLoadState.toString()),
                listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
            )

            loadingState.value = nextLoadState
            eventTracker.track(
                "campaign_details_on_resume", mapOf(
                    "campaign_id" to (state.value.campaignId ?: ""),
                    "campaign_name" to state.value.gameDetails.name,
                    "banner" to state.value.gameDetails.banner,
                    "loadingState" to nextLoadState.toString()
                ), listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
            )

            // The banner is recomputed on every resume, because hasAllPermissions is checked again
            // each time.
            resolveBannerState()
            // Not forced, so an InstallingApp or LoadingGameOrAppStore state set above survives
            // the refresh result.
            refreshCampaignDetails(
                forceLoadedState = false,
                isSetLoadingTrueOnStart = false
            )
        }

    }


    /**
     * Does nothing without a campaignId. It can optionally reset to LoadingGameData first, then
     * fetches the campaign and updates state according to the ApiResult.
     */
    private fun refreshCampaignDetails(
        forceLoadedState: Boolean = false,
        isSetLoadingTrueOnStart: Boolean = false
    ) {
        if (state.value.campaignId == null) return
        if (isSetLoadingTrueOnStart) {
            loadingState.value = LoadState.LoadingGameData
        }

        viewModelScope.launch {
            when (val result = gamesRepository.getCampaign(state.value.campaignId!!)) {
                is ApiResult.ApiError -> {
                    // A bad request changes nothing: no effect is sent and loadingState keeps its
                    // current value. Every other error ends loading and sends
                    // GetGameDetailsFailed.
                    if (!ApiResult.isBadRequest(result)) {
                        loadingState.value = LoadState.Loaded(shouldUpdateState = true)
                        sendEffect(
                            UiAction.GetGameDetailsFailed(
                                state.value.campaignId!!,
                                R.string.game_details_load_error
                            )
                        )
                        // Not-found errors are additionally reported as a failed deeplink, with an
                        // empty string when the throwable has no message.
                        if (ApiResult.isNotFound(result)) {
                            eventTracker.track(
                                "failed-deeplink", mapOf(
                                    "campaign_id" to (state.value.campaignId ?: ""),
                                    "error_message" to (result.throwable?.message ?: "")
                                ), listOf(
                                    AnalyticsProvider.INSTALLATION_CREDIT,
                                    AnalyticsProvider.FIREBASE_ANALYTICS,
                                    AnalyticsProvider.DATADOG_ANALYTICS
                                )
                            )
                        }
                    }
                }

                is ApiResult.Success -> {
                    val campaign = result.data
                    // trackGameOpen reads install_id back from saved state; an empty string is
                    // stored when the campaign has no install.
                    saveValue("install_id", campaign.install?.id ?: "")
                    setState {
                        copy(
                            packageName = campaign.appInfo.packageName,
                            gameDetails = mapToUiState(campaign),
                            gateFlow = campaign.gateFlow
                        )
                    }

                    val nextLoadState = LoadState.Loaded()

                    // Example: loadingState is InstallingApp(0.5) and forceLoadedState is false,
                    // so the check is false and the progress stays. When called from
                    // InstallState.Success it is forced, so Loaded replaces it.
                    val shouldSetNewState =
                        (loadingState.value !is LoadState.InstallingApp && loadingState.value != LoadState.LoadingGameOrAppStore) || forceLoadedState
                    if (shouldSetNewState == true) {
                        loadingState.value = nextLoadState
                    }
                }
            }
        }
    }

    /**
     * With all permissions granted the banner is GATE_INFO. Otherwise canShowBanner is false only
     * for NotViewed with at most one game, so NotViewed with 1 game gives HIDDEN and with 2 games
     * gives PERMISSION_BANNER, unless playtime is rewarded.
     */
    private suspend fun resolveBannerState() {
        val viewStatus = userSession.getPermissionsViewStatus()
        val canShowBanner =
            !(viewStatus == SessionManager.PermissionsViewStatus.NotViewed && resultCount <= 1)
        val bannerState = when {
            PermissionStateManager.hasAllPermissions(app) -> BannerState.GATE_INFO
            !playtimeRewarded && canShowBanner -> BannerState.PERMISSION_BANNER
            else -> BannerState.HIDDEN
        }
        setState { copy(bannerState = bannerState) }
    }


    /**
     * Its result fills one of the positional GameDetails arguments in mapToUiState.
     */
    private fun hasPackage(packageName: String): Boolean {
        return intentManager.canLaunch(packageName)
    }

    /**
     * Resets the LoadingGameOrAppStore spinner and reports a store launch error through
     * emitEffect, using the common failed_to_launch string.
     */
    private fun onLaunchFailed() {
        loadingState.value = LoadState.Loaded()
        emitEffect(UiAction.ShowSnackBar(CommonR.string.failed_to_launch))
        eventTracker.logEvent("failed_to_launch")
    }

    /**
     * The failure callback for openStore in trackGameOpen; unlike onLaunchFailed it uses
     * sendEffect and this module's failed_to_open string.
     */
    private fun onOpenFailed() {
        loadingState.value = LoadState.Loaded()
        sendEffect(UiAction.ShowSnackBar(R.string.failed_to_open))
        eventTracker.logEvent("failed_to_open")
    }

    /**
     * A missing isFtueFlow counts as false. When it is true, the FTUE starts at BOOST, stardust is
     * read, reminders are scheduled and the toolbar is hidden. Description position and refresh
     * goals come from the first component of their flags.
     */
    override fun createInitialState(): UiState {

        val ftueFlow = getSavedValue<Boolean>("isFtueFlow")
            ?: false
        val ftueStep = if (ftueFlow) {
            FtueStep.BOOST
        } else {
            null
        }

        if (ftueStep != null) {
            observePlaytime()
            scheduleFtueReminders()
            emitEffect(
                UiAction.SetToolbarVisibility(isVisible = false)
            )
        }

        val descriptionState = DescriptionPosition.fromValue(featureFlagManager.descriptionPositionFlag.first)
        val showRefreshGoals = featureFlagManager.refreshGoalsFlag.first

        return UiState(
            campaignId = getSavedValue<String>("campaignId"),
            packageName = getSavedValue<String>("packageName")
                ?: "",
            gameDetails = GameDetails(),
            loadingState = LoadState.LoadingGameData,
            descriptionState = descriptionState,
            ftueStep = ftueStep,
            showRefreshGoals = showRefreshGoals,
        )
    }

    /**
     * Each event is logged in its own coroutine while the dispatch below runs straight away, so
     * the log can land after the handler has acted.
     */
    fun onEvent(event: UiEvent) {
        viewModelScope.launch {
            eventTracker.track(
                "CampaignDetailsVM_processEvent",
                mapOf("event" to event.toString()),
                listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
            )
        }
        when (event) {
            is UiEvent.OnLaunchGameClicked -> {
                handlePlaytimeRewardFlow(event.userOptOutOfPermissions)
            }

            is UiEvent.OnScreenView -> {
                logGameDetailsOpened()
            }

            UiEvent.OnNextFtueStep -> {
                advanceFtueStep()
            }

            UiEvent.OnFtueDismiss -> {
                setState { copy(ftueStep = null) }
                emitEffect(UiAction.SetToolbarVisibility(isVisible = true))
            }

            is UiEvent.MarkEffectAsConsumed -> {
                clearEffect()
            }

            is UiEvent.TrackFtueStep -> {
                logFtueStep(event.ftueStep)
            }

            is UiEvent.OnResume -> {
                syncInstallSessions()
            }

            UiEvent.RetryLoadGameData -> {
                refreshCampaignDetails(isSetLoadingTrueOnStart = true)
            }

            // Stops install observation while paused; OnResume restarts it through
            // syncInstallSessions if a session still exists.
            UiEvent.OnPause -> {
                installProgressJob?.cancel()
                eventTracker.logEvent(
                    "installProgress_pause", providers = listOf
                        (AnalyticsProvider
                        .FIREBASE_ANALYTICS)
                )

            }

            UiEvent.HidePermissionsDialog -> {
                setState { copy(permissionsDialogState = GameDetails.PermissionsDialog.Hidden) }
            }

            UiEvent.OnLaunchStoreError -> {
                onLaunchFailed()
            }

            // Opens the optional-mode permissions dialog directly, passing false as its second
            // argument.
            UiEvent.OnLaunchPermissionClicked -> {
                setState {
                    copy(
                        permissionsDialogState = GameDetails.PermissionsDialog.Visible(
                            EarningMode.PlaytimeOptional,
                            false
                        )
                    )
                }
            }

            is UiEvent.OnRepeatableGoalLinkClicked -> {
                emitEffect(UiAction.OpenLink(event.uri))
            }

            is UiEvent.OnOpenLinkError -> {
                emitEffect(UiAction.ShowSnackBar(CommonR.string.open_link_error))
            }

            is UiEvent.OpenLink -> {
                emitEffect(UiAction.OpenLink(event.url))
            }
        }
    }


    /**
     * An opt-out first emits PermissionsDeclined and then continues. The branches are checked in
     * order: an active FTUE step advances, missing permissions show the rewarded or optional
     * dialog, an installed game is opened, and anything else goes through the store install path.
     */
    private fun handlePlaytimeRewardFlow(userOptOutOfPermissions: Boolean) {
        viewModelScope.launch {
            if (userOptOutOfPermissions) {
                emitEffect(UiAction.PermissionsDeclined)
            }
            val hasPermissions = PermissionStateManager.hasAllPermissions(app)
            val viewStatus = userSession.getPermissionsViewStatus()
            // The optional permissions prompt is due for a user with exactly one game who neither opted out nor saw it before
            val skipOptionalPrompt = userOptOutOfPermissions || resultCount != 1 ||
                viewStatus == SessionManager.PermissionsViewStatus.ViewedBefore2ndDownload

            when {
                state.value.ftueStep != null -> advanceFtueStep()
                !hasPermissions && playtimeRewarded -> setState {
                    copy(permissionsDialogState = GameDetails.PermissionsDialog.Visible(EarningMode.PlaytimeRewarded))
                }
                // Example: no permissions, not rewarded, one game, status NotViewed and no opt-out
                // shows the optional dialog. This branch needs resultCount to be 1, so the takeIf
                // below yields ViewedBefore2ndDownload and that status is saved.
                !hasPermissions && !skipOptionalPrompt -> {
                    setState {
                        copy(permissionsDialogState = GameDetails.PermissionsDialog.Visible(EarningMode.PlaytimeOptional))
                    }
                    launch(dispatcherProvider.io()) {
                        val status = SessionManager.PermissionsViewStatus.ViewedBefore2ndDownload
                            .takeIf { resultCount >= 1 }
                        if (status != null) {
                            userSession.setPermissionsViewStatus(status)
                        }
                    }
                }
                // Passes the game's package name to trackGameOpen as its appName argument.
                state.value.gameDetails.isInstalled -> trackGameOpen(state.value.gameDetails.packageName)
                else -> updateInstallStatus(state.value.gameDetails)
            }
        }
    }

    /**
     * Missing install counters default to 0 and install progress is null without an install. The
     * title falls back to the name, then to an empty string, and a screenshot without a URL gets
     * an empty string.
     */
    private fun mapToUiState(campaign: Campaign): GameDetails {
        val install = campaign.install
        val installProgress = if (install != null) {
            GameDetails.InstallProgress(
                install.earnedPoints ?: 0,
                install.availablePoints ?: 0,
                install.completedGoals ?: 0,
                install.totalGoals ?: 0,
                install.minutesPlayed ?: 0,
                install.lastPlayedAt
            )
        } else {
            null
        }
        val screenshots = campaign.appInfo.media?.map { GameDetails.Screenshot(it.url ?: "") } ?: emptyList()
        // Only active goals count: goals worth 100 (active), 50 (inactive) and 200 (active) give
        // "300".
        val totalReward = campaign.goals.sumOf { if (it.isActive) it.points else 0 }.toString()
        return GameDetails(
            campaign.id,
            campaign.appInfo.title ?: campaign.appInfo.name ?: "",
            campaign.appInfo.name ?: "",
            campaign.appInfo.iconUrl,
            campaign.payout?.points ?: 0,
            campaign.description,
            campaign.appInfo.developerName ?: "",
            hasPackage(campaign.appInfo.packageName),
            campaign.isFeatured,
            campaign.install?.isCompleted ?: false,
            campaign.appInfo.gameId,
            campaign.appInfo.packageName,
            installProgress,
            screenshots,
            listOf(campaign.appInfo.artwork.bannerUrl),
            CpeCampaignMappers.toCpeModule(
                campaign,
                featureFlagManager.cpeModuleConfig,
                cpeTextValues(crmManager, campaign.status)
            ),
            totalReward,
            campaign.install?.boostMultiplier ?: 1,
            campaign.store
        )
    }

    companion object

    /**
     * Runs on Dispatchers.IO and logs nothing while campaignId is null.
     */
    private fun logGameDetailsOpened() {
        viewModelScope.launch(Dispatchers.IO) {
            state.value.campaignId?.let {
                eventTracker.logScreenView("Game Details", "CampaignDetailsFragment", mapOf("campaign_id" to it))
                ScreenTracker.trackScreen(
                    screenName = "CampaignsDetailsScreen",
                    isAppNavigationEvent = true,
                    mapOf("campaign_id" to it)
                )
            }
        }
    }

    /**
     * FtueStep.next gives the following step; a null result, or having no current step, ends the
     * FTUE and shows the toolbar again.
     */
    private fun advanceFtueStep() {
        val current = state.value.ftueStep
        val nextStep = current?.let { FtueStep.next(it) }
        setState { copy(ftueStep = nextStep) }
        if (nextStep == null) {
            emitEffect(UiAction.SetToolbarVisibility(isVisible = true))

        }
    }

    /**
     * Shows the open/store loading state, then asks LaunchPreparer for a store URL using the
     * lowercased store enum name.
     */
    private fun updateInstallStatus(gameDetails: GameDetails) {
        loadingState.value = LoadState.LoadingGameOrAppStore

        val campaignId = gameDetails.campaignId
        val gameId = gameDetails.gameId
        val storeName = gameDetails.store.name.lowercase()

        viewModelScope.launch {
            val result = launchPlayStoreUseCase.fetchStoreUrl(
                campaignId = campaignId,
                gameId = gameId,
                storeName = storeName
            )

            when (result) {
                is LaunchOutcome.LaunchStoreAndStartServices -> {
                    // The returned campaign replaces the game details before the launch effect is
                    // emitted, so the UI already holds the updated data when the effect runs.
                    setState { copy(gameDetails = mapToUiState(result.campaign)) }
                    emitEffect(
                        UiAction.LaunchStoreAndStartServices(
                            campaignId = result.campaign.id,
                            storeUrl = result.url,
                            services = result.services
                        )
                    )
                }
                LaunchOutcome.PrepareBlastoffError -> {
                    emitEffect(UiAction.ShowSnackBar(stringRes = CommonR.string.prepare_error))
                }
                LaunchOutcome.FinalGameUrlError -> {
                    emitEffect(UiAction.ShowSnackBar(stringRes = CommonR.string.final_url_error))
                }
            }
            // Loading ends here for every outcome, after the matching effect has been emitted.
            loadingState.value = LoadState.Loaded()

        }
    }

    /**
     * This method sets LoadingGameOrAppStore and does not clear it itself; onOpenFailed clears it
     * on failure, and the next resume sets a new state. The install_id read below is the one saved
     * by the last successful refresh.
     */
    private fun trackGameOpen(appName: String) {
        // Show loading indicator while opening the app
        loadingState.value = LoadState.LoadingGameOrAppStore

        // Get current game details for analytics
        val currentGame = state.value.gameDetails

        // Track the game open event
        eventTracker.track(
            "game_open", mapOf(
                "app" to appName,
                "install_id" to (getSavedValue<String>("install_id") ?: ""),
                "session_id" to "",
                "campaign_id" to currentGame.campaignId,
                "game_id" to currentGame.gameId,
            ), listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
        )
        trackAppLaunched(
            mapOf(
                "event" to "game_open",
                "app" to appName,
                "install_id" to (getSavedValue<String>("install_id") ?: ""),
                "campaign_id" to currentGame.campaignId,
                "game_id" to currentGame.gameId,
            )
        )
        // The trailing lambda handed to openStore runs onOpenFailed.
        appStoreLauncher.openStore(appName) {
            onOpenFailed()
        }
        // Usage tracking is requested right after openStore returns, without waiting on its
        // callback.
        emitEffect(UiAction.StartServices(setOf(AppService.UsageTracking)))
    }

}
