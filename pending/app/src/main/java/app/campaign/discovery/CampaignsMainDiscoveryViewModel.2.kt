package app.campaign.discovery

import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api3.GamesRepository
import app.auth.EarningsRepository
import app.auth.LoginRepository
import app.bonus.BonusState
import app.bonus.FirstTimeBonusUseCase
import app.campaigns.filter.GetCampaignGroupsUseCase
import app.campaigns.filter.UniqueCampaignCounter
import app.campaign.discovery.DiscoveryEvent
import app.campaign.discovery.DiscoveryEvent2
import app.campaign.discovery.DiscoverySection
import app.campaign.discovery.DiscoveryUiState
import app.earning.CardStyle
import app.featureflag.FeatureFlagManager
import app.featureflag.values.isEnabled
import app.logging.Logger
import app.mvi.StatefulViewModel
import app.navigation2.FtueRoute
import app.prefs2.PreferencesStore
import app.rewards2.RewardsDataSource
import app.session.SessionManager
import app.theme.HotStreak
import app.ui.util.canPostNotifications
import app.util.DispatcherProvider
import app.util.trackScreenVisibility
import api.result.ApiResult
import bonus.PervasiveNotificationsRepository
import bonus.UserBonusesRepository
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnitContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.TokenDao

class CampaignsMainDiscoveryViewModel(
    savedStateHandler: SavedStateHandle,
    private val gamesRepository: GamesRepository,
    private val getCampaignsGroupsUseCase: GetCampaignGroupsUseCase,
    private val userBonusesRepository: UserBonusesRepository,
    private val getUserWelcomeBonusUseCase: FirstTimeBonusUseCase,
    private val rewardsRepository: RewardsDataSource,
    private val loginRepository: LoginRepository,
    private val earningsRepository: EarningsRepository,
    private val pervasiveNotificationsRepository: PervasiveNotificationsRepository,
    private val eventTracker: EventTracker,
    private val featureFlag: FeatureFlagManager,
    private val app: Application,
    private val dispatcherProvider: DispatcherProvider,
    private val userSession: SessionManager,
    private val tokenDao: TokenDao,
    private val getNumberOfInstalledCampaignsUseCase: UniqueCampaignCounter,
) : StatefulViewModel<DiscoveryEvent2, DiscoveryUiState, DiscoveryEvent>(savedStateHandler) {

    companion object

    /**
     * Flags are read once per view model instance, so later flag changes have no effect until it
     * is recreated.
     */
    private val isWelcomeBonusBannerEnabled by lazy { featureFlag.welcomeBonusBannerFlag().isEnabled() }
    private val isInstallGamesBannerEnabled by lazy { featureFlag.isInstallGamesBannerEnabled() }
    private val isCleverTapEnabled by lazy { featureFlag.isCleverTapEnabled() }
    private val isPervasiveNotificationEnabled by lazy { featureFlag.isPervasiveNotificationEnabled() }

    // region view model lifecycle methods

    private val suppressedBundleIds = mutableSetOf<String>()

    init {
        viewModelScope.launch {
            val suppressionInitialized = userSession.isSuppressionInitialized()
            // Preferences are read on the IO dispatcher.
            val onboardingEnabled = withContext(dispatcherProvider.io) { PreferencesStore.isFtueEnabled(app) }
            setState {
                copy(
                    isOnboardingEnabled = onboardingEnabled,
                    isCampaignSuppressionInitialized = suppressionInitialized
                )
            }
            eventTracker.trackEvent(
                "CampaignsMainDiscoveryVM_init",
                providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
            )
        }

        loadCampaigns()
        checkFtueFirstStep()
        if (featureFlag.showHotStreak().value) {
            loadHotStreak()
        }

        viewModelScope.launch(dispatcherProvider.io) {
            if (!loginRepository.isOnboardingCompleted()) {
                if (tokenDao.isNewUser()) {
                    Logger.debug("onboarding_complete, new user")
                } else {
                    Logger.debug("onboarding_complete, existing user")
                    // Only existing users who can't yet receive notifications are asked. New users
                    // are skipped.
                    if (!canPostNotifications(context = app)) {
                        sendEffect(DiscoveryEvent.RequestNotificationPermission)
                    }
                }
            }

            // Runs on every init after the check above, so the permission request can only fire
            // while onboarding was still incomplete.
            loginRepository.markOnboardingComplete(true)
            loginRepository.setFtueFlag(true)

            if (loginRepository.isOnboardingPending()) {
                // The pending welcome dialog is shown only when the FTUE flag is off.
                // refreshOnboarding(false) then clears the pending mark so it shows once.
                setState { copy(showPendingWelcomeRewardDialog = !featureFlag.ftueFlag().isEnabled()) }
                loginRepository.refreshOnboarding(false)
            }
        }

        // Each distinct change in the installed package list reloads campaigns.
        // distinctUntilChanged compares the raw lists, so a reordered list with the same packages
        // still triggers a reload.
        gamesRepository.observeInstalledPackages()
            .distinctUntilChanged()
            .map { it.toSet() }
            .flowOn(dispatcherProvider.default)
            .onEach { suppressedIds ->
                eventTracker.trackEvent(
                    "DiscoveryVM_suppressed_flow_onEach", mapOf(
                        "suppressed_bundle_ids" to suppressedIds.joinToString(),
                        "loadingState" to state.value.loadingState.name,
                        "isSuppressionInitialized" to userSession.isSuppressionInitialized()
                    ), listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
                )
                // When items are already on screen, the reload shows the refreshing state instead
                // of the full loading state.
                loadCampaigns(isRefresh = state.value.discoveryScreenItems.isNotEmpty())
            }
            .launchIn(viewModelScope)

        eventTracker.trackScreen("Discovery", "CampaignsMainDiscoveryFragment")
    }

    override fun createInitialState(): DiscoveryUiState {
        return DiscoveryUiState()
    }

    override fun handleEvent(event: DiscoveryEvent2) {
        when (event) {
            DiscoveryEvent2.OnStart -> onStart()
            DiscoveryEvent2.OnResume -> handleOnStart()
            DiscoveryEvent2.ReloadData -> {
                eventTracker.trackEvent(
                    "CampaignsMainDiscoveryVM_ReloadData",
                    providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
                )
                loadCampaigns(isRefresh = true)
            }
            DiscoveryEvent2.OnPause -> {
                trackScreenVisibility("CampaignsMainDiscoveryScreen", false)
            }

            DiscoveryEvent2.LoadHomeBanner -> {
                onLoadHomeBanner()
            }

            is DiscoveryEvent2.ClaimBonus -> claimBonus(event.bonusId)
            is DiscoveryEvent2.CampaignClicked -> {
                onCampaignPressed(event.campaignItem)
            }

            is DiscoveryEvent2.SetWelcomePendingBonusVisibility -> {
                setState { copy(isWelcomeBonusNotificationVisible = event.visible) }
            }

            is DiscoveryEvent2.ViewAllClicked -> {
                onCategoryPressed(event.campaignsGroup)
            }

            DiscoveryEvent2.DismissHotStreakCompletedDialog -> {
                eventTracker.trackEvent("hot_streak_completed_dismissed")
                setState { copy(showHotStreakCompletedDialog = false) }
            }

            DiscoveryEvent2.DismissRejectedRedemptionDialog -> {
                setState { copy(showRejectedRedemptionDialog = false) }
                unsuppressBundles(suppressedBundleIds)
            }

            DiscoveryEvent2.ViewRejectedRedemptions -> {
                emitEffect(DiscoveryEvent.NavigateToMyRewards)
                unsuppressBundles(suppressedBundleIds)
            }

            DiscoveryEvent2.FtueDialogDismissed -> {
                completeFtue()
            }

            DiscoveryEvent2.SuppressionLogicInitialized -> { runSuppressionCheckOnStartUp() }
            DiscoveryEvent2.HideWelcomeBonusNotification -> setState { copy(showPendingWelcomeRewardDialog = false) }
        }
    }

    private fun handleOnStart() {
        if (loginRepository.isLoggedIn()) {
            sendEffect(DiscoveryEvent.StartSuppressionLogicWorker)
            if (featureFlag.isPendingBonusEnabled()) loadUserBonuses()
            loadMyRewards()
        }
        // The preference is re-read only while onboarding is still enabled, and once false it is
        // not checked again here.
        if (state.value.isOnboardingEnabled) {
            viewModelScope.launch(dispatcherProvider.io) {
                val onboardingEnabled = PreferencesStore.isFtueEnabled(app,)
                setState { copy(isOnboardingEnabled = onboardingEnabled) }
            }
        }
        if (featureFlag.showHotStreak().value) {
            // Runs on every resume, but showBonusPopup's per-threshold flag keeps the dialog from
            // repeating.
            state.value.hotStreak?.let { showBonusPopup(it) }
        }
        trackScreenVisibility("CampaignsMainDiscoveryScreen", true)
    }

    private fun onLoadHomeBanner() {
        loadHomeBanner()
    }

    // endregion

    // region private discovery screen functionalities

    private fun loadUserBonuses() {
        viewModelScope.launch {
            val bonusesResult = earningsRepository.fetchUserBonuses()
            when (bonusesResult) {
                is ApiResult.Success -> {
                    // Picks the first bonus marked as first-time. Entries with a null bonus never
                    // match, and when none match the state is left as it is.
                    val welcomePendingBonus =
                        bonusesResult.value.firstOrNull { it.bonus?.isFirstTimeUser() == true }
                    if (welcomePendingBonus != null) {
                        setState {
                            copy(
                                isWelcomeBonusNotificationVisible = true,
                                welcomePendingBonus = welcomePendingBonus,
                                loadingState = LoadingState.NO_LOADING
                            )
                        }
                    }
                }

                is ApiResult.ApiError -> {
                    Logger.error(bonusesResult.throwable)
                }
            }
        }
    }

    private fun loadMyRewards() = viewModelScope.launch(dispatcherProvider.default) {
        when (val myRewards = rewardsRepository.fetchMyRewards()) {
            is ApiResult.Success -> {
                // Rewards with null or empty text are collected as rejected. The set accumulates
                // across calls, and repeated ids collapse.
                myRewards.value
                    .filter { it.text.isNullOrEmpty() }
                    .forEach { suppressedBundleIds.add(it.id) }

                if (suppressedBundleIds.isNotEmpty()) {
                    setState { copy(showRejectedRedemptionDialog = true) }
                    eventTracker.trackEvent("rejected_redemption_shown", mapOf("rejected_redemption_ids" to suppressedBundleIds.joinToString(",")))
                    Logger.info("Rejected redemptions shown: $suppressedBundleIds")
                }
            }

            is ApiResult.ApiError -> {
                Logger.error(myRewards.throwable, "Error getting my rewards - $myRewards - ")
            }
        }
    }

    /**
     * The ids are cleared only on success. On error they stay in the set, and the next
     * loadMyRewards adds to them, so the dialog reappears.
     */
    private fun unsuppressBundles(bundleIds: Set<String>) = viewModelScope.launch {
        when (rewardsRepository.clearSuppressed(bundleIds)) {
            is ApiResult.Success -> {
                suppressedBundleIds.clear()
            }
            is ApiResult.ApiError -> Unit
        }
    }

    /**
     * The loading state is set synchronously, before the request starts.
     */
    private fun loadCampaigns(isRefresh: Boolean = false) {
        setState {
            copy(
                loadingState = if (isRefresh) LoadingState.REFRESHING_CAMPAIGNS else LoadingState.LOADING_CAMPAIGNS
            )
        }

        viewModelScope.launch {
            getCampaignsGroupsUseCase()
                .onSuccess { campaignsGroups ->
                    launch(dispatcherProvider.default) {
                        showCampaignGroups(campaignsGroups)
                    }
                }
                .onError { error ->
                    Logger.error(
                        error.throwable,
                        "new_home: Call error, isNetworkError = ${error.isNetworkError} | code = ${error.code} "
                    )
                    setState { copy(loadingState = LoadingState.NO_LOADING) }
                    // Cancellation errors are logged but not shown to the user.
                    if (!ApiResult.isCancellationError(error)) {
                        emitEffect(DiscoveryEvent.ShowLoadError)
                    }
                }
        }
    }

    private fun showCampaignGroups(campaignsGroups: List<CampaignsGroup>) {
        viewModelScope.launch(dispatcherProvider.default) {
            // Replaces the whole list, so right after this it holds campaign sections only.
            val sections = campaignsGroups.map { DiscoverySection.CampaignsSection(it) }
            setState { copy(discoveryScreenItems = sections, loadingState = LoadingState.NO_LOADING) }
        }
    }

    private fun indexOfGroup(items: List<DiscoverySection>, type: CardStyle): Int? =
        items.indexOfFirst { it.asCampaignsSection()?.campaignsGroup?.type == type }
            .let { if (it == -1) null else it }

    /**
     * Only one banner source is used, in priority order: CleverTap, then pervasive notification,
     * then install-games popup, then welcome bonus banner.
     */
    private fun loadHomeBanner() {
        if (isCleverTapEnabled) {
            setupCleverTapListener()
        } else if (isPervasiveNotificationEnabled) {
            loadPervasiveNotification()
        } else if (isInstallGamesBannerEnabled) {
            loadWelcomeBonusPopup()
        } else if (isWelcomeBonusBannerEnabled) {
            loadWelcomeBonusBanner()
        }
    }

    private fun loadWelcomeBonusPopup() = viewModelScope.launch {
        val installedCampaigns = getNumberOfInstalledCampaignsUseCase().getOrNull()
        // The banner needs a known count below 4. For example, 3 installs shows it and 4 does not.
        // A failed count shows nothing.
        if (installedCampaigns != null && installedCampaigns < 4) {
            setState { copy(homeBanner = HomeBanner.InstallGames) }
        }
    }

    private fun loadPervasiveNotification() {
        viewModelScope.launch {
            val result = pervasiveNotificationsRepository.fetchBanner()
            if (result is ApiResult.Success) {
                // Only the first notification is used. A successful response with none sets the
                // banner to null and clears any earlier one, while an error leaves the state
                // unchanged.
                val banner = result.value.notifications.firstOrNull()?.let { notification ->
                    HomeBanner.Notification(
                        notification.title,
                        notification.message,
                        notification.ctaText,
                        notification.cta,
                        notification.iconUrl
                    )
                }
                setState { copy(homeBanner = banner) }
            }
        }
    }

    private fun loadWelcomeBonusBanner() {
        viewModelScope.launch {
            val bonusState = getUserWelcomeBonusUseCase()
            if (bonusState is BonusState.Available) {
                setState {
                    copy(
                        homeBanner = HomeBanner.Message(
                            message = bonusState.text.replace("\\n", "\n"),
                            bonusText = "+ ${bonusState.amount}"
                        )
                    )
                }
            }
        }
    }

    private fun loadHotStreak() = viewModelScope.launch {
        val hotStreak = withContext(dispatcherProvider.default) {
            userBonusesRepository.getHotStreak()
        }.getOrNull()
        val items = withContext(dispatcherProvider.default) {
            // Prepends the hot streak section to whatever is listed now. For example, [A, B]
            // becomes [HotStreak, A, B]. With no hot streak the list is unchanged.
            listOfNotNull<DiscoverySection>(hotStreak?.let { DiscoverySection.HotStreakSection(it) }) +
                state.value.discoveryScreenItems
        }
        setState { copy(discoveryScreenItems = items, hotStreak = hotStreak) }
        if (hotStreak != null) {
            showBonusPopup(hotStreak)
        }
    }

    private fun showBonusPopup(hotStreak: HotStreak) = viewModelScope.launch {
        // If the installed count can't be read, no popup is shown.
        val installedCampaigns = getNumberOfInstalledCampaignsUseCase().getOrNull() ?: return@launch
        val threshold = hotStreak.requiredInstalls
        // The shown flag is keyed by threshold, so each distinct requiredInstalls value pops the
        // dialog once. It is written before the state change, so later resumes skip it. For
        // example, with a threshold of 3 and 3 installs the dialog shows once, and a later
        // threshold of 5 can show it again.
        if (installedCampaigns >= threshold && !PreferencesStore.getHotStreakShown(app, threshold)) {
            PreferencesStore.setHotStreakShown(app, threshold, true)
            setState { copy(showHotStreakCompletedDialog = true) }
        }
    }

    private fun checkFtueFirstStep() = viewModelScope.launch(dispatcherProvider.io) {
        val onboardingEnabled = PreferencesStore.isFtueEnabled(app,)
        val isFtueFlagEnabled = featureFlag.ftueFlag().isEnabled()
        val isNewUser = loginRepository.isOnboardingPending()
        // Onboarding counts as enabled only when both the stored preference and the remote flag
        // agree.
        setState { copy(isOnboardingEnabled = onboardingEnabled && isFtueFlagEnabled) }
        if (onboardingEnabled && isFtueFlagEnabled) {
            sendEffect(DiscoveryEvent.NavigateEvent(FtueRoute(true)))
        }
        // The analytics event depends on the preference alone, so it fires even when the flag is
        // off and no navigation happens.
        if (onboardingEnabled) {
            eventTracker.trackEvent(
                name = "ftue_first_step_shown",
                params = mapOf(
                    "is_new_user" to isNewUser,
                ),
                providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
            )
        }
    }

    private fun completeFtue() = viewModelScope.launch {
        withContext(dispatcherProvider.io) {
            // The preference is persisted as false before the dialog is hidden, so the FTUE
            // doesn't come back on the next launch.
            PreferencesStore.setFtueEnabled(app, false)
        }

        setState { copy(isFtueDialogVisible = false) }
        eventTracker.trackEvent(name = Event.FTUE_COMPLETED.eventName)
    }

    private fun claimBonus(bonusId: String) = viewModelScope.launch {
        setState { copy(loadingState = LoadingState.LOADING_CLAIM_PENDING_BONUS) }
        when (earningsRepository.claimBonus(bonusID = bonusId)) {
            is ApiResult.ApiError -> {
                setState { copy(isWelcomeBonusNotificationVisible = false, loadingState = LoadingState.NO_LOADING) }
                emitEffect(DiscoveryEvent.ShowClaimBonusError)
            }

            is ApiResult.Success -> {
                // loadUserBonuses runs in its own coroutine, so its result can land after the hide
                // below and show the notification again if a first-time bonus is still listed.
                loadUserBonuses()
                setState { copy(isWelcomeBonusNotificationVisible = false, loadingState = LoadingState.NO_LOADING) }
            }
        }
    }

    /**
     * Polls once a second until loading finishes, for at most about ten seconds, then filters
     * whatever items are present. A load still running after that is filtered with the current
     * list, or not at all.
     */
    private fun runSuppressionCheckOnStartUp() = viewModelScope.launch(dispatcherProvider.default) {
        // Wait up to 10 seconds for the campaigns to finish loading
        val startTime = System.currentTimeMillis()
        while (state.value.loadingState != LoadingState.NO_LOADING && System.currentTimeMillis() - startTime <= 10000L) {
            delay(1000L)
        }
        val suppressedIds = gamesRepository.getSuppressedBundleIds()
        val filteredItems = state.value.discoveryScreenItems.mapNotNull { section ->
            if (section is DiscoverySection.CampaignsSection) {
                val campaignsGroup = section.campaignsGroup
                // Drops campaigns whose package name is in the suppressed set. A group left with
                // no campaigns is removed, and non-campaign sections pass through untouched.
                val campaigns = campaignsGroup.campaigns.filterNot { suppressedIds.contains(it.app.packageName) }
                section.copy(campaignsGroup = campaignsGroup.copy(campaigns = campaigns))
                    .takeIf { it.campaignsGroup.campaigns.isNotEmpty() }
            } else {
                section
            }
        }
        // Marks suppression as initialized even when the wait above timed out.
        setState { copy(discoveryScreenItems = filteredItems, isCampaignSuppressionInitialized = true) }
    }

    private fun setupCleverTapListener() {
        Logger.debug("CampaignsMainDiscoveryVM.setupCleverTapNativeDisplayListener: init")
        // Registers a new listener each time the banner is loaded. If no default CleverTap
        // instance exists, nothing is set up.
        CleverTapAPI.getDefaultInstance(app)?.setDisplayUnitListener { displayUnits ->
            Logger.debug("CampaignsMainDiscoveryVM.setupCleverTapNativeDisplayListener: $displayUnits")

            // Only the first display unit and its first content are used. The viewed event is
            // pushed for that unit alone, and nothing happens if either is missing.
            displayUnits.firstOrNull()?.let { unit ->
                unit.contents?.firstOrNull()?.let { content ->
                    CleverTapAPI.getDefaultInstance(app)?.pushDisplayUnitViewedEventForID(unit.unitID)
                    setState { withCleverTapContent(content, unit, this) }
                }
            }
        }
    }

    private fun withCleverTapContent(
        content: CleverTapDisplayUnitContent,
        unit: CleverTapDisplayUnit,
        state: DiscoveryUiState
    ): DiscoveryUiState {
        val message = content.message
        val title = content.title
        // The "stardust" extra becomes "+ value". Without it the banner has no bonus text.
        val bonus = unit.customExtras["stardust"]?.let { "+ $it" }
        return state.copy(homeBanner = HomeBanner.Message(message, title, bonus))
    }

    // endregion

    // region click actions
    private fun onCampaignPressed(campaignItem: Campaign) {
        emitEffect(
            DiscoveryEvent.NavigateToCampaignDetails(
            campaignItem.id,
            campaignItem.app.packageName
        )
        )

        eventTracker.trackEvent(
            name = Event.CAMPAIGN_PRESSED.eventName,
            params = mapOf(
                "campaign_id" to campaignItem.id.toLong(),
                "game_package" to campaignItem.app.packageName,
            ),
            providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS),
        )

        eventTracker.trackEvent(
            name = Event.CAMPAIGN_CLICK.eventName,
            params = mapOf(
                "game_id" to campaignItem.app.id.toString(),
                "campaign_id" to campaignItem.id,
                "click_id" to ""
            ),
            providers = listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.INSTALLATION_CREDIT,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.CLEVERTAP_ANALYTICS,
            ),
        )
    }

    private fun onCategoryPressed(campaignsGroup: CampaignsGroup) {
        // The recently played group goes to My Games. Every other group opens the game list for
        // its id.
        val (effect, eventName) = if (campaignsGroup.type == CardStyle.RECENTLY_PLAYED) {
            DiscoveryEvent.NavigateToMyGames to Event.CATEGORY_MY_GAMES
        } else {
            DiscoveryEvent.NavigateToGameList(campaignsGroup.id) to Event.CATEGORY_VIEW_ALL
        }
        emitEffect(effect)

        eventTracker.trackEvent(
            name = eventName.eventName,
            params = mapOf(
                "category_id" to campaignsGroup.id,
                "category_name" to campaignsGroup.name
            ),
            providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
        )
    }

    // endregion

    private enum class Event(val eventName: String) {
        CAMPAIGN_PRESSED("click_offer_click"),
        CAMPAIGN_CLICK("campaign_click"),
        CATEGORY_VIEW_ALL("category_view_all_id"),
        CATEGORY_MY_GAMES("category_my_games"),
        MAIN_DISCOVERY_LOADED("campaign_main_discovery_loaded"),
        FTUE_COMPLETED("click_ftue_tutorial_completed")
    }
}
