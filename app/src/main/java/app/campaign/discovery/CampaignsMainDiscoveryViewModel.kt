/*
 * Runs the campaign discovery home screen: it loads campaign groups into a list of sections, with
 * an optional hot streak section placed first, and keeps that list in DiscoveryUiState through
 * setState, while navigation, errors and permission requests go out once as effects through
 * emitEffect. The init block starts the first load, the FTUE check and onboarding bookkeeping, and
 * subscribes to suppressed campaign IDs so that every distinct change reloads campaigns. Screen
 * lifecycle and user actions arrive through handleEvent, which routes them to banner selection,
 * login-dependent refreshes, dialog handlers, bonus claims and navigation. suppressedBundleIds is
 * shared state: loadMyRewards fills it from rejected rewards, and the two rejected-redemption
 * handlers send it back to be marked read, clearing it only on success.
 */
package app.campaign.discovery

import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.api3.GamesRepository
import app.auth.EarningsRepository
import app.auth.LoginRepository
import app.bonus.BonusState
import app.bonus.FirstTimeBonusUseCase
import app.campaigns.filter.GetCampaignGroupsUseCase
import app.campaigns.filter.UniqueCampaignCounter
import app.earning.CardStyle
import app.featureflag.FeatureFlagManager
import app.mvi.StatefulViewModel
import app.navigation2.FtueRoute
import app.prefs2.PreferencesStore
import app.rewards2.RewardsDataSource
import app.session.SessionManager
import app.theme.HotStreak
import app.ui.util.canPostNotifications
import app.util.DispatcherProvider
import app.util.trackScreenVisibility
import bonus.PervasiveNotificationsRepository
import bonus.UserBonusesRepository
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnitContent
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import session.TokenDao

@HiltViewModel
class CampaignsMainDiscoveryViewModel @Inject constructor(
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
) : StatefulViewModel<DiscoveryUiState, DiscoveryEvent>(savedStateHandler) {

    companion object

    /**
     * Each banner flag is resolved on first access and then cached for the life of this view
     * model, so a flag that changes later is not seen here until a new instance; the hot streak
     * and FTUE flags, by contrast, are resolved again on every use.
     */
    private val isWelcomeBonusBannerEnabled by lazy { featureFlag.getWelcomeBonus().resolveValue() as Boolean }
    private val isInstallGamesBannerEnabled by lazy { featureFlag.isPersistentRewardsEnabled() }
    private val isCleverTapEnabled by lazy { featureFlag.isCtNativeDisplaysEnabled() }
    private val isPervasiveNotificationEnabled by lazy { featureFlag.isPervasiveNotificationEnabled() }

    // region view model lifecycle methods

    private val suppressedBundleIds = mutableSetOf<String>()

    /**
     * The init steps each launch their own coroutine, so they run concurrently and their setState
     * calls may land in any order.
     */
    init {
        viewModelScope.launch {
            val suppressionInitialized = PreferencesStore.isSuppressionInitialized(app)
            val onboardingEnabled = withContext(dispatcherProvider.io) { PreferencesStore.isFtueEnabled(app) }
            // Both preference values are written in one copy, so the screen never sees one updated
            // without the other.
            setState {
                copy(
                    isFtueEnabled = onboardingEnabled,
                    isCampaignSuppressionInitialized = suppressionInitialized
                )
            }
            eventTracker.trackEvent(
                "CampaignsMainDiscoveryVM_init",
                eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
            )
        }

        // Starts the first load with isRefresh false, which moves loadingState to
        // LOADING_CAMPAIGNS before any data exists.
        loadCampaigns()
        checkFtueFirstStep()
        // With the flag off, no hot streak is ever fetched, so state.hotStreak stays null and no
        // hot streak section or completion dialog can appear.
        if (featureFlag.getHotStreak().resolveValue() as Boolean) {
            loadHotStreak()
        }

        viewModelScope.launch(dispatcherProvider.io) {
            // Only users with onboarding not yet completed reach this branch; new users are just
            // logged, while existing users get a permission request effect when notifications
            // cannot be posted.
            if (!tokenDao.isOnboardingCompleted()) {
                if (tokenDao.isNewUser()) {
                    Logger.debug("onboarding_complete, new user")
                } else {
                    Logger.debug("onboarding_complete, existing user")
                    if (!app.canPostNotifications()) {
                        emitEffect(DiscoveryEvent.RequestNotificationPermission)
                    }
                }
            }

            // Both login flags are set to true on every init, whichever onboarding branch ran
            // above.
            loginRepository.setSecondaryFlag(true)
            loginRepository.setPrimaryFlag(true)

            // For a new user, the pending welcome dialog is shown only when the FTUE flag resolves
            // false; the new-user mark is then cleared, so a later init reading the same token
            // store skips this branch.
            if (tokenDao.isNewUser()) {
                setState { copy(showPendingWelcomeRewardDialog = !(featureFlag.getFtueVisible().resolveValue() as Boolean)) }
                tokenDao.setNewUser(false)
            }
        }

        // distinctUntilChanged works on the raw list, so an identical re-emission does not reload;
        // flowOn moves the upstream and the set conversion to the default dispatcher, while onEach
        // runs in viewModelScope.
        gamesRepository.observeSuppressedCampaignIds()
            .distinctUntilChanged()
            .map { it.toSet() }
            .flowOn(dispatcherProvider.default)
            .onEach { suppressedIds ->
                eventTracker.trackEvent(
                    "DiscoveryVM_suppressed_flow_onEach", mapOf(
                        "suppressed_bundle_ids" to suppressedIds.joinToString(),
                        "loadingState" to state.loadingState.name,
                        "isSuppressionInitialized" to PreferencesStore.isSuppressionInitialized(app)
                    ), listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
                )
                // Example: with sections already on screen, a new suppressed set gives
                // REFRESHING_CAMPAIGNS; on an empty screen it gives LOADING_CAMPAIGNS, the same as
                // the first load.
                loadCampaigns(isRefresh = state.discoveryScreenItems.isNotEmpty())
            }
            .launchIn(viewModelScope)

        eventTracker.logScreenView("Discovery", "CampaignsMainDiscoveryFragment")
    }

    override fun createInitialState(): DiscoveryUiState {
        return DiscoveryUiState()
    }

    /**
     * OnStart selects the home banner and OnResume runs handleOnStart, so the login-dependent
     * refreshes repeat on every resume.
     */
    fun handleEvent(event: DiscoveryEvent2) {
        when (event) {
            DiscoveryEvent2.OnStart -> onLoadHomeBanner()
            DiscoveryEvent2.OnResume -> handleOnStart()
            DiscoveryEvent2.ReloadData -> {
                eventTracker.trackEvent(
                    "CampaignsMainDiscoveryVM_ReloadData",
                    eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
                )
                loadCampaigns(isRefresh = true)
            }
            DiscoveryEvent2.OnPause -> {
                trackScreenVisibility("CampaignsMainDiscoveryScreen", false)
            }

            is DiscoveryEvent2.ClaimBonus -> claimBonus(event.id)
            is DiscoveryEvent2.CampaignClicked -> {
                onCampaignPressed(event.campaignItem)
            }

            is DiscoveryEvent2.SetWelcomePendingBonusVisibility -> {
                setState { copy(isWelcomeBonusNotificationVisible = event.isVisible) }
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
                // The dialog is hidden at once, but the ids are cleared only after the server
                // accepts them; after a failed request they stay in the set and are sent again on
                // the next dismiss or view.
                unsuppressBundles(suppressedBundleIds)
            }

            DiscoveryEvent2.ViewRejectedRedemptions -> {
                emitEffect(DiscoveryEvent.NavigateToMyRewards)
                unsuppressBundles(suppressedBundleIds)
            }

            DiscoveryEvent2.FtueDialogDismissed -> {
                completeFtue()
            }

            // Signals that the suppression worker is ready; the filtering then waits for any
            // campaign load still running.
            DiscoveryEvent2.SuppressionLogicInitialized -> { runSuppressionCheckOnStartUp() }
            DiscoveryEvent2.HideWelcomeBonusNotification -> setState { copy(showPendingWelcomeRewardDialog = false) }
            DiscoveryEvent2.MarkEffectAsConsumed -> clearEffect()
            DiscoveryEvent2.OpenSupportInBrowser -> emitEffect(DiscoveryEvent.OpenSupportInBrowser)
        }
    }

    /**
     * Only logged-in users start the suppression worker and load rejected rewards; welcome bonuses
     * also need the overlay flag.
     */
    private fun handleOnStart() {
        if (loginRepository.isLoggedIn()) {
            emitEffect(DiscoveryEvent.StartSuppressionLogicWorker)
            if (featureFlag.isWelcomeBonusOverlayEnabled()) loadUserBonuses()
            loadMyRewards()
        }
        // The preference is re-read only while state still says FTUE is on, so this can turn FTUE
        // off but never back on.
        if (state.isFtueEnabled) {
            viewModelScope.launch(dispatcherProvider.io) {
                val onboardingEnabled = PreferencesStore.isFtueEnabled(app,)
                setState { copy(isFtueEnabled = onboardingEnabled) }
            }
        }
        if (featureFlag.getHotStreak().resolveValue() as Boolean) {
            // Re-checked on every resume; the threshold stored by showBonusPopup keeps the
            // completion dialog from showing twice for the same streak.
            state.hotStreak?.let { showBonusPopup(it) }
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
                    // A bonus whose bonus field is null counts as not first-time, because the
                    // comparison with true fails. When nothing matches, state is left unchanged,
                    // so a notification already visible stays visible.
                    val welcomePendingBonus =
                        bonusesResult.value.firstOrNull { it.bonus?.isFirstTimeUser == true }
                    if (welcomePendingBonus != null) {
                        setState {
                            copy(
                                isWelcomeBonusNotificationVisible = true,
                                pendingWelcomeReward = welcomePendingBonus,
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

    /**
     * Runs on the default dispatcher and only adds ids, so rejected ids pile up across resumes
     * until a successful unsuppress clears them; duplicates collapse because it is a set.
     */
    private fun loadMyRewards() = viewModelScope.launch(dispatcherProvider.default) {
        when (val myRewards = rewardsRepository.getRejectedRewards()) {
            is ApiResult.Success -> {
                myRewards.value
                    .forEach { suppressedBundleIds.add(it) }

                // Tests the whole set, not only this response. Example: the first resume returns a
                // and b and the dialog is left open; a later resume returns nothing, yet the set
                // still holds a and b, so the dialog is shown again.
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

    private fun unsuppressBundles(bundleIds: Set<String>) = viewModelScope.launch {
        // An error leaves the set unchanged and emits no effect, so the user gets no sign that the
        // call failed.
        when (rewardsRepository.markRejectedRewardsAsRead(bundleIds)) {
            is ApiResult.Success -> {
                suppressedBundleIds.clear()
            }
            is ApiResult.ApiError -> Unit
        }
    }

    private fun loadCampaigns(isRefresh: Boolean = false) {
        // The loading state is set synchronously, before the request is even launched, so the UI
        // shows progress at once.
        setState {
            copy(
                loadingState = if (isRefresh) LoadingState.REFRESHING_CAMPAIGNS else LoadingState.LOADING_CAMPAIGNS
            )
        }

        viewModelScope.launch {
            getCampaignsGroupsUseCase.getCampaignGroups()
                .doOnSuccess { campaignsGroups ->
                    launch(dispatcherProvider.default) {
                        showCampaignGroups(campaignsGroups)
                    }
                }
                .doOnError(includeRetryable = true) { error ->
                    Logger.error(
                        error.throwable,
                        "new_home: Call error, isNetworkError = ${error.isNetworkError} | code = ${error.code} "
                    )
                    // Loading ends on any error, including retryable ones, so the spinner never
                    // stays stuck after a failure.
                    setState { copy(loadingState = LoadingState.NO_LOADING) }
                    // A cancelled request ends loading quietly, with no load-error effect, while
                    // every other failure shows the error.
                    if (error.throwable !is kotlinx.coroutines.CancellationException) {
                        emitEffect(DiscoveryEvent.ShowLoadError)
                    }
                }
        }
    }

    private fun showCampaignGroups(campaignsGroups: List<CampaignsGroup>) {
        viewModelScope.launch(dispatcherProvider.default) {
            // Replaces the whole list with the campaign sections, keeping any hot streak section first.
            val sections = campaignsGroups.map { DiscoverySection.CampaignsSection(it) }
            // hotStreak here is read from the current state inside the reducer, so the order of
            // loads does not matter. If loadHotStreak finished first, its section is rebuilt at
            // index 0; if campaigns finish first, loadHotStreak later prepends its section to
            // them. The groups are written as the use case returned them, replacing any list that
            // runSuppressionCheckOnStartUp had filtered.
            setState {
                copy(
                    discoveryScreenItems = listOfNotNull<DiscoverySection>(hotStreak?.let { DiscoverySection.HotStreakSection(it) }) + sections,
                    loadingState = LoadingState.NO_LOADING
                )
            }
            // Analytics are sent only after the new sections are in state, once per successful
            // load.
            mainDiscoveryAnalytics(campaignsGroups)
        }
    }

    /**
     * Returns the index of the first campaigns section whose group type equals type, turning the
     * -1 of indexOfFirst into null.
     */
    private fun indexOfGroup(items: List<DiscoverySection>, type: CardStyle): Int? =
        items.indexOfFirst { it.asCampaignsSection()?.campaignsGroup?.type == type }
            .let { if (it == -1) null else it }

    /**
     * The first enabled flag wins, in this order. Example: with the CleverTap and pervasive flags
     * both on, only the CleverTap listener is set up, and no welcome bonus banner or module is
     * loaded.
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
        val installedCampaigns = getNumberOfInstalledCampaignsUseCase.countUnique().getOrNull()
        // Example: 3 unique installed campaigns switches to the persistent module, while 4 or
        // more, or a failed count that yields null, leaves welcomeBonusMode unchanged.
        if (installedCampaigns != null && installedCampaigns < 4) {
            setState { copy(welcomeBonusMode = WelcomeBonusMode.PersistentModule) }
        }
    }

    private fun loadPervasiveNotification() {
        viewModelScope.launch {
            val result = pervasiveNotificationsRepository.getPervasiveNotifications()
            if (result is ApiResult.Success) {
                // An empty list yields null, which clears any current welcomeBonusMode; an error
                // response leaves it untouched.
                val banner = result.value.firstOrNull()
                setState { copy(welcomeBonusMode = banner) }
            }
        }
    }

    private fun loadWelcomeBonusBanner() {
        viewModelScope.launch {
            val bonusState = getUserWelcomeBonusUseCase.fetchFirstTimeBonus()
            if (bonusState is BonusState.UserBonus) {
                setState {
                    copy(
                        welcomeBonusMode = WelcomeBonusMode.WelcomeBonusBanner(
                            text = bonusState.text.replace("\\n", "\n"),
                            stardustAmountText = "+ ${bonusState.stardustAmount}"
                        )
                    )
                }
            }
        }
    }

    private fun loadHotStreak() = viewModelScope.launch {
        // A failed fetch becomes null, so no section is added and state.hotStreak is set to null.
        val hotStreak = withContext(dispatcherProvider.default) {
            userBonusesRepository.getHotStreak()
        }.getOrNull()
        val items = withContext(dispatcherProvider.default) {
            // The section is prepended to whatever items exist at this moment, which keeps the hot
            // streak first whether or not campaigns have loaded yet.
            listOfNotNull<DiscoverySection>(hotStreak?.let { DiscoverySection.HotStreakSection(it) }) +
                state.discoveryScreenItems
        }
        setState { copy(discoveryScreenItems = items, hotStreak = hotStreak) }
        if (hotStreak != null) {
            showBonusPopup(hotStreak)
        }
    }

    private fun showBonusPopup(hotStreak: HotStreak) = viewModelScope.launch {
        // When the install count cannot be read, the check is skipped silently and no dialog is
        // shown.
        val installedCampaigns = getNumberOfInstalledCampaignsUseCase.countUnique().getOrNull() ?: return@launch
        val threshold = hotStreak.requiredDays
        // Example: with requiredDays 5, 5 installs and "3" stored, "5" is stored and the dialog is
        // shown; on the next resume the stored "5" matches, so it is not shown again. The value is
        // compared as text, so thresholds are equal only when their strings are identical.
        if (installedCampaigns >= threshold && PreferencesStore.getLastHotStreakCom(app) != threshold.toString()) {
            PreferencesStore.setLastHotStreakCom(app, threshold.toString())
            setState { copy(showHotStreakCompletedDialog = true) }
        }
    }

    private fun checkFtueFirstStep() = viewModelScope.launch(dispatcherProvider.io) {
        val onboardingEnabled = PreferencesStore.isFtueEnabled(app,)
        val isFtueFlagEnabled = featureFlag.getFtueVisible().resolveValue() as Boolean
        val isNewUser = tokenDao.isNewUser()
        // FTUE counts as on only when both the preference and the remote flag are true, and
        // navigation to the FTUE route happens only in that case.
        setState { copy(isFtueEnabled = onboardingEnabled && isFtueFlagEnabled) }
        if (onboardingEnabled && isFtueFlagEnabled) {
            emitEffect(DiscoveryEvent.NavigateEvent(FtueRoute(true)))
        }
        // The first-step event depends on the preference alone, so it is still tracked when the
        // remote flag hides the FTUE.
        if (onboardingEnabled) {
            eventTracker.trackEvent(
                eventName = "ftue_first_step_shown",
                params = mapOf(
                    "is_new_user" to isNewUser,
                ),
                eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
            )
        }
    }

    private fun completeFtue() = viewModelScope.launch {
        // The preference is written before state flips, so a resume that re-reads it in between
        // already gets false.
        withContext(dispatcherProvider.io) {
            PreferencesStore.disableFtue(app)
        }

        setState { copy(isFtueEnabled = false) }
        eventTracker.trackEvent(eventName = Event.FTUE_COMPLETED.eventName)
    }

    private fun claimBonus(bonusId: String) = viewModelScope.launch {
        // The claim shows its own loading state. On success, loadUserBonuses runs in a separate
        // coroutine and may later show the notification again if another first-time bonus is still
        // pending.
        setState { copy(loadingState = LoadingState.LOADING_CLAIM_PENDING_BONUS) }
        when (earningsRepository.claimBonus(bonusID = bonusId)) {
            is ApiResult.ApiError -> {
                setState { copy(isWelcomeBonusNotificationVisible = false, loadingState = LoadingState.NO_LOADING) }
                emitEffect(DiscoveryEvent.ShowClaimBonusError)
            }

            is ApiResult.Success -> {
                loadUserBonuses()
                setState { copy(isWelcomeBonusNotificationVisible = false, loadingState = LoadingState.NO_LOADING) }
            }
        }
    }

    private fun runSuppressionCheckOnStartUp() = viewModelScope.launch(dispatcherProvider.default) {
        // Wait up to 10 seconds for the campaigns to finish loading
        val startTime = System.currentTimeMillis()
        // The check runs once a second, so the wait can run past ten seconds by up to one more
        // delay; after that the filter runs even if loading has not finished.
        while (state.loadingState != LoadingState.NO_LOADING && System.currentTimeMillis() - startTime <= 10000L) {
            delay(1000L)
        }
        val suppressedIds = gamesRepository.getSuppressedCampaignIds()
        val filteredItems = state.discoveryScreenItems.mapNotNull { section ->
            if (section is DiscoverySection.CampaignsSection) {
                val campaignsGroup = section.campaignsGroup
                // Campaigns whose app bundle id is suppressed are removed, and a group left with
                // no campaigns is dropped by takeIf and mapNotNull. Example: a group of a and b
                // with both suppressed disappears, while the hot streak section always passes
                // through.
                val campaigns = campaignsGroup.campaigns.filterNot { suppressedIds.contains(it.app.bundleId) }
                section.copy(campaignsGroup = campaignsGroup.copy(campaigns = campaigns))
                    .takeIf { it.campaignsGroup.campaigns.isNotEmpty() }
            } else {
                section
            }
        }
        setState { copy(discoveryScreenItems = filteredItems, isCampaignSuppressionInitialized = true) }
    }

    private fun setupCleverTapListener() {
        Logger.debug("CampaignsMainDiscoveryVM.setupCleverTapNativeDisplayListener: init")
        // Nothing is registered when no default instance is available.
        CleverTapAPI.getDefaultInstance(app)?.setDisplayUnitListener { displayUnits ->
            Logger.debug("CampaignsMainDiscoveryVM.setupCleverTapNativeDisplayListener: $displayUnits")

            // Only the first display unit and its first content are used; the view event is pushed
            // for that unit before the banner is put into state.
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
        // The custom extra "stardust" becomes "+ value"; without it the bonus text is null. The
        // three values are passed to the banner by position.
        val bonus = unit.customExtras["stardust"]?.let { "+ $it" }
        return state.copy(welcomeBonusMode = WelcomeBonusMode.WelcomeBonusBanner(message, title, bonus))
    }

    // endregion

    // region click actions
    private fun onCampaignPressed(campaignItem: Campaign) {
        // The navigation effect goes out first, then two click events: one carries the campaign id
        // as a Long to Firebase only, the other carries the id as it is, the app id as text and an
        // empty click id to four providers.
        emitEffect(
            DiscoveryEvent.NavigateToCampaignDetails(
            campaignItem.id,
            campaignItem.app.bundleId
        )
        )

        eventTracker.trackEvent(
            eventName = Event.CAMPAIGN_PRESSED.eventName,
            params = mapOf(
                "campaign_id" to campaignItem.id.toLong(),
                "game_package" to campaignItem.app.bundleId,
            ),
            eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS),
        )

        eventTracker.trackEvent(
            eventName = Event.CAMPAIGN_CLICK.eventName,
            params = mapOf(
                "game_id" to campaignItem.app.id.toString(),
                "campaign_id" to campaignItem.id,
                "click_id" to ""
            ),
            eventTargetList = listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.INSTALLATION_CREDIT,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.CLEVERTAP_ANALYTICS,
            ),
        )
    }

    private fun onCategoryPressed(campaignsGroup: CampaignsGroup) {
        // Recently played groups open My Games; any other type opens the game list for that
        // group's id, and each path tracks its own event name.
        val (effect, eventName) = if (campaignsGroup.type == CardStyle.RECENTLY_PLAYED) {
            DiscoveryEvent.NavigateToMyGames to Event.CATEGORY_MY_GAMES
        } else {
            DiscoveryEvent.NavigateToGameList(campaignsGroup.id) to Event.CATEGORY_VIEW_ALL
        }
        emitEffect(effect)

        eventTracker.trackEvent(
            eventName = eventName.eventName,
            params = mapOf(
                "category_id" to campaignsGroup.id,
                "category_name" to campaignsGroup.name
            ),
            eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
        )
    }

    // endregion

    private fun mainDiscoveryAnalytics(groups: List<CampaignsGroup>) {
        viewModelScope.launch {
            // Campaign ids and app ids are sent as parallel lists in campaign order across all
            // groups, and group names are wrapped in single quotes, so groups Top and New are sent
            // as 'Top' and 'New'.
            val campaigns = groups.flatMap { it.campaigns }
            eventTracker.trackEvent(
                Event.MAIN_DISCOVERY_LOADED.eventName,
                mapOf(
                    "campaign_id" to campaigns.map { it.id },
                    "app_id" to campaigns.map { it.app.id },
                    "group" to groups.map { "'${it.name}'" }
                ),
                listOf(
                    AnalyticsProvider.FIREBASE_ANALYTICS,
                    AnalyticsProvider.INSTALLATION_CREDIT,
                    AnalyticsProvider.CLEVERTAP_ANALYTICS
                )
            )
        }
    }

    /**
     * The string value, not the constant name, is what gets sent to the trackers.
     */
    private enum class Event(val eventName: String) {
        CAMPAIGN_PRESSED("click_offer_click"),
        CAMPAIGN_CLICK("campaign_click"),
        CATEGORY_VIEW_ALL("category_view_all_id"),
        CATEGORY_MY_GAMES("category_my_games"),
        MAIN_DISCOVERY_LOADED("campaign_main_discovery_loaded"),
        FTUE_COMPLETED("click_ftue_tutorial_completed")
    }
}
