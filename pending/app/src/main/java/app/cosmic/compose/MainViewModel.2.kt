package app.cosmic.compose

import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.ClearCredentialProviderConfigurationException
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import app.auth.LoginRepository
import app.auth.ProfileRepository
import app.crashlytics.FeatureFlagReporter
import app.database.RejectedRedemptionClearer
import app.util.DispatcherProvider
import app.featureflag.FeatureFlagManager
import app.interceptor.ModalInterceptorSource
import app.launch.IntentManager
import app.legal.TermsRepository
import app.mvi.StatefulViewModel
import app.navigation2.AvatarRoute
import app.navigation2.CampaignDetailsRoute
import app.navigation2.CampaignsByCategoryRoute
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.CosmicDialogRoute
import app.navigation2.CosmicRoute
import app.navigation2.DebugCampaignDetailsRoute
import app.navigation2.DebugCampaignsMainDiscoveryRoute
import app.navigation2.DebugRoute
import app.navigation2.EarningsRoute
import app.navigation2.FtueRoute
import app.navigation2.SolviVanRoute
import app.navigation2.InstallProgressDialogRoute
import app.navigation2.LoginRoute
import app.navigation2.MyGamesRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.ProfileRoute
import app.navigation2.ProfileSetupRoute
import app.navigation2.RewardDetailsRoute
import app.navigation2.RewardsScreenRoute
import app.navigation2.SignUpRoute
import app.navigation2.SplashRoute
import app.navigation2.StoreRedirectRoute
import app.navigation2.TermsRoute
import app.navigation2.TutorialRoute
import app.navigation2.isAnyOf
import app.notifications.NotificationsRepository
import app.session.SessionManager
import app.api3.GamesRepository
import models.BuildConfigInfo
import models.BuildType
import cleanup.CacheCleaner
import com.seldara.cosmicrewards.activities.main.analytics.AnalyticsEventType
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode
import com.seldara.cosmicrewards.core.models.campaign.Store
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import designsystem.BottomNavItemType
import drawer.AnalyticsTab
import drawer.NavDrawerItem
import emulator.DetectionResult
import detection.Detector
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import migration.migrateSession
import modal.InterceptorModal
import modaltype.ModalType
import stardust.StardustRepository
import session.TokenDao
import designsystem.R as DesignR
import earnings.R as EarningsR
import resources.R as ResR

class MainViewModel(
    savedStateHandle: SavedStateHandle,
    private val app: Application,
    private val loginRepository: LoginRepository,
    private val notificationsRepository: NotificationsRepository,
    private val stardustRepository: StardustRepository,
    private val gamesRepository: GamesRepository,
    private val profileRepository: ProfileRepository,
    private val termsRepository: TermsRepository,
    private val interceptorModalRepository: ModalInterceptorSource,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    private val gso: GoogleSignInOptions,
    private val tokenDao: TokenDao,
    private val userSession: SessionManager,
    private val rejectedRedemptionIdsDao: RejectedRedemptionClearer,
    private val setCrashlyticsCustomKeysUseCase: FeatureFlagReporter,
    private val emulatorDetector: Detector,
    private val buildConfigInfo: BuildConfigInfo,
    private val intentManager: IntentManager,
) : StatefulViewModel<UiState, NavigationAction>(savedStateHandle) {
    /**
     * Combines local state with the stardust balance and profile header. combine emits nothing
     * until every source has emitted once, so no merged UiState appears until a non-null profile
     * exists. WhileSubscribed(5000) keeps the upstream alive for 5 s after the last collector
     * leaves, so a quick resubscribe does not restart collection.
     */
    private val uiStateFlow: StateFlow<UiState> =
        toStateFlow(
            combine(
                state,
                observeStardustBalance(),
                observeProfileHeader(),
            ) { current, stardustBalance, profileHeader ->
                current.copy(
                    stardustBalance = stardustBalance,
                    userName = profileHeader.first,
                    userAvatar = profileHeader.second,
                )
            }.flowOn(dispatcherProvider.io()),
            SharingStarted.WhileSubscribed(5000L),
        )

    /**
     * Collects for the whole ViewModel lifetime. distinctUntilChanged stops an equal modal from
     * being pushed twice in a row. Null values pass through and are dropped in
     * showInterceptorModal.
     */
    init {
        interceptorModalRepository
            .observeModals()
            .distinctUntilChanged()
            .onEach(::showInterceptorModal)
            .launchIn(viewModelScope)
    }

    /**
     * Only the update and logout codes are handled here. Every other code goes to the interceptor
     * source, including EMULATOR_REQUEST_CODE. ModalType codes must not equal 20 or 30, or they
     * would trigger the store or logout action.
     */
    private fun onDialogPositiveClick(requestCode: RequestCode) {
        viewModelScope.launch {
            when (requestCode) {
                RequestCode(UPDATE_REQUEST_CODE) -> navigateToStore()
                RequestCode(LOGOUT_REQUEST_CODE) -> logout()
                else -> interceptorModalRepository.onModalConfirmed(requestCode)
            }
        }
    }

    /**
     * Every dismissal is forwarded, even for the logout, update and emulator dialogs.
     */
    private fun onDialogNegativeClick(requestCode: RequestCode) {
        viewModelScope.launch {
            interceptorModalRepository.onModalDismissed(requestCode)
        }
    }

    /**
     * The Refresh effect goes out first. Cache clearing runs on the default dispatcher and is not
     * awaited.
     */
    private fun refresh() {
        emitEffect(NavigationAction.Refresh)
        viewModelScope.launch(dispatcherProvider.default()) {
            CacheCleaner.clear(app)
        }
    }

    private fun onLaunchFailed() {
        emitEffect(NavigationAction.ShowMessage(DesignR.string.launch_failed))
        viewModelScope.launch(dispatcherProvider.default()) {
            CacheCleaner.clear(app)
        }
        // Tracked right away, without waiting for the cache to clear.
        eventTracker.track("failed_to_launch")
    }

    /**
     * Neither dismissible nor closable, so only confirm or cancel leaves it. Confirm returns as
     * Positive with LOGOUT_REQUEST_CODE.
     */
    private fun showLogoutDialog() {
        val data =
            CosmicDialogData(
                CosmicDialogTextValue.Res(ResR.string.logout_dialog_message),
                ResR.string.logout_dialog_confirm,
                isDismissible = false,
                showCloseButton = false,
                showNegativeButton = true,
                negativeBtnText = ResR.string.cancel,
            )
        emitEffect(NavigationAction.Navigate.To(CosmicDialogRoute(data, RequestCode(LOGOUT_REQUEST_CODE))))
    }

    private fun onDrawerBottomItemClicked(item: AnalyticsTab) {
        when (item) {
            AnalyticsTab.TUTORIAL -> {
                emitEffect(NavigationAction.Navigate.To(TutorialRoute()))
                trackEvent(AnalyticsEventType.TUTORIAL_PRESSED)
            }
            AnalyticsTab.SUPPORT -> {
                emitEffect(NavigationAction.OpenUrl("https://www.app-site.example/support"))
                trackEvent(AnalyticsEventType.SUPPORT_PRESSED)
            }
            AnalyticsTab.TERMS_OF_SERVICE -> {
                emitEffect(NavigationAction.OpenUrl("https://www.app-site.example/terms-of-use"))
                trackEvent(AnalyticsEventType.TERMS_PRESSED)
            }
            AnalyticsTab.PRIVACY_POLICY -> {
                emitEffect(NavigationAction.OpenUrl("https://www.app-site.example/privacy-policy"))
                trackEvent(AnalyticsEventType.PRIVACY_POLICY_PRESSED)
            }
            AnalyticsTab.DEBUG -> {
                emitEffect(NavigationAction.Navigate.To(DebugRoute))
                trackEvent(AnalyticsEventType.DEBUG_PRESSED)
            }
        }
    }

    private fun onDrawerItemClicked(item: NavDrawerItem) {
        viewModelScope.launch(dispatcherProvider.io()) {
            emitEffect(NavigationAction.Navigate.To(item.route))
        }
    }

    /**
     * Release builds open this app's store listing by application id. Other builds launch the
     * distribution app by package name, and the block emits a generic error.
     */
    private fun navigateToStore() {
        if (buildConfigInfo.buildType() == BuildType.Release) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + buildConfigInfo.applicationId())
            emitEffect(NavigationAction.StartActivity(Intent(Intent.ACTION_VIEW, uri)))
        } else {
            intentManager.launchApp("dev.firebase.appdistribution") {
                emitEffect(NavigationAction.ShowError(ResR.string.something_went_wrong))
            }
        }
    }

    private fun showInterceptorModal(modal: InterceptorModal?) {
        if (modal == null) return
        viewModelScope.launch {
            emitEffect(
                NavigationAction.Navigate.To(CosmicDialogRoute(modal.dialogData, requestCodeFor(modal.type))),
            )
        }
    }

    /**
     * Flags are marked and the crash-report keys are set before any check runs. Checks run in
     * priority order: not logged in, then missing access, then pending sign-up. The fully
     * signed-in branch starts the notification refresh in its own coroutine, so the route is not
     * held up by that call.
     */
    private fun resolveStartDestination(): Job =
        viewModelScope.launch {
            featureFlagManager.markAppStart()
            setCrashlyticsCustomKeysUseCase.execute()
            val startDestination =
                when {
                    !isLoggedIn() -> LoginRoute
                    !hasValidAccess() -> TermsRoute
                    // Must stay before the sign-up-only check. When both flags are pending,
                    // profile setup wins.
                    userSession.hasPendingSignUp() && userSession.hasPendingProfileSetup() -> ProfileSetupRoute()
                    userSession.hasPendingSignUp() -> SignUpRoute
                    else -> {
                        viewModelScope.launch { refreshNotificationCount() }
                        CampaignsMainDiscoveryRoute
                    }
                }
            // State is written before the effect is emitted, so whoever handles
            // OnStartDestinationInitialized already sees the new startDestination.
            state.update { it.copy(startDestination = startDestination) }
            emitEffect(NavigationAction.OnStartDestinationInitialized)
        }

    /**
     * A failed update check is only logged; no dialog is shown.
     */
    private fun checkForUpdates() {
        val appUpdateManager = AppUpdateManagerFactory.create(app)
        val appUpdateInfoTask = appUpdateManager.a()
        appUpdateInfoTask.addOnSuccessListener { info ->
            // 2: an update is available
            if (info.b() == 2) {
                val data =
                    CosmicDialogData(
                        CosmicDialogTextValue.Res(ResR.string.update_dialog_message),
                        ResR.string.update_dialog_confirm,
                        ResR.string.update_dialog_title,
                        ResR.drawable.ic_update,
                        true,
                    )
                emitEffect(NavigationAction.Navigate.To(CosmicDialogRoute(data, RequestCode(UPDATE_REQUEST_CODE))))
                eventTracker.track("soft_update", mapOf("new_version_code" to info.a()))
            }
        }
        appUpdateInfoTask.addOnFailureListener {
            Logger.error(it)
        }
    }

    /**
     * The first matching branch wins. Top-level screens get the hamburger and nested screens the
     * back button; unmatched destinations get the default config.
     */
    private fun updateToolbarConfig(destination: NavDestination) {
        val toolbarConfig =
            when {
                destination.hasRoute(CampaignsMainDiscoveryRoute::class) ->
                    ToolbarConfig(ResR.string.title_campaigns, BottomNavItemType.HAMBURGER)
                destination.hasRoute(InstallProgressDialogRoute::class) ->
                    ToolbarConfig(ResR.string.title_install_progress, BottomNavItemType.HAMBURGER)
                destination.hasRoute(ProfileRoute::class) ->
                    ToolbarConfig(ResR.string.title_profile, BottomNavItemType.HAMBURGER)
                destination.hasRoute(FtueRoute::class) ->
                    ToolbarConfig(ResR.string.title_ftue, BottomNavItemType.HAMBURGER)
                destination.hasRoute(MyRewardsRoute::class) ->
                    ToolbarConfig(ResR.string.title_my_rewards, BottomNavItemType.HAMBURGER)
                destination.hasRoute(MyGamesRoute::class) ->
                    ToolbarConfig(ResR.string.title_my_games, BottomNavItemType.HAMBURGER)
                destination.hasRoute(DebugRoute::class) ->
                    ToolbarConfig(DesignR.string.title_debug, BottomNavItemType.BACK_BUTTON)
                destination.hasRoute(AvatarRoute::class) ->
                    ToolbarConfig(ResR.string.title_avatar, BottomNavItemType.BACK_BUTTON)
                destination.hasRoute(DebugCampaignsMainDiscoveryRoute::class) ->
                    ToolbarConfig(ResR.string.title_debug_campaigns, BottomNavItemType.BACK_BUTTON)
                destination.hasRoute(EarningsRoute::class) ->
                    ToolbarConfig(EarningsR.string.title_earnings, BottomNavItemType.BACK_BUTTON)
                destination.isAnyOf(
                    CampaignDetailsRoute::class,
                    DebugCampaignDetailsRoute::class,
                    CampaignsByCategoryRoute::class,
                    RewardsScreenRoute::class,
                    RewardDetailsRoute::class,
                    SolviVanRoute::class,
                ) -> ToolbarConfig(ResR.string.title_details, BottomNavItemType.BACK_BUTTON)
                else -> ToolbarConfig()
            }
        state.update { it.copy(toolbarConfig = toolbarConfig) }
    }

    /**
     * The first provider is always included. The second is added only for SHOP_PRESSED, the third
     * only when isInstallationCredit is true.
     */
    private fun trackEvent(
        eventType: AnalyticsEventType,
        isInstallationCredit: Boolean = false,
    ) {
        val providers =
            listOfNotNull(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                if (eventType == AnalyticsEventType.SHOP_PRESSED) AnalyticsProvider.CLEVERTAP_ANALYTICS else null,
                if (isInstallationCredit) AnalyticsProvider.INSTALLATION_CREDIT else null,
            )
        eventTracker.track(eventType.eventName, providers = providers)
    }

    /**
     * For these four destinations, exactly one top drawer item is selected, chosen by its subtype.
     * Any other destination clears the selection.
     */
    private fun updateDrawerSelection(destination: NavDestination) {
        val navDrawerTopItems =
            when {
                destination.hasRoute(InstallProgressDialogRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is NavDrawerItem.Top) }
                destination.hasRoute(ProfileRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is NavDrawerItem.Second) }
                destination.hasRoute(MyRewardsRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is NavDrawerItem.Third) }
                destination.hasRoute(MyGamesRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is NavDrawerItem.Fourth) }
                else ->
                    currentState.navDrawerTopItems.map { it.withSelected(false) }
            }
        state.update { it.copy(navDrawerTopItems = navDrawerTopItems) }
    }

    /**
     * Profile load, session migration and games refresh run in parallel and are not tracked. The
     * returned Job covers only waiting for the flag client and setting the crash-report keys.
     */
    private fun loadInitialData(): Job {
        viewModelScope.launch {
            profileRepository.loadProfile()
        }
        viewModelScope.launch {
            migrateSession(tokenDao, userSession, rejectedRedemptionIdsDao)
        }
        viewModelScope.launch {
            gamesRepository.refreshGames()
        }
        return viewModelScope.launch {
            featureFlagManager.awaitClientReady()
            setCrashlyticsCustomKeysUseCase.execute()
        }
    }

    /**
     * Recovers only the route type for currentRoute. Routes with arguments get placeholder values
     * (empty strings, 0, a blank dialog), so currentRoute must not be read for arguments. Unknown
     * destinations map to discovery.
     */
    private fun routeFor(destination: NavDestination): CosmicRoute =
        when {
            destination.hasRoute(CampaignsMainDiscoveryRoute::class) -> CampaignsMainDiscoveryRoute
            destination.hasRoute(DebugCampaignsMainDiscoveryRoute::class) -> DebugCampaignsMainDiscoveryRoute
            destination.hasRoute(CampaignsByCategoryRoute::class) -> CampaignsByCategoryRoute("")
            destination.hasRoute(TutorialRoute::class) -> TutorialRoute()
            destination.hasRoute(RewardsScreenRoute::class) -> RewardsScreenRoute
            destination.hasRoute(CampaignDetailsRoute::class) -> CampaignDetailsRoute("")
            destination.hasRoute(DebugCampaignDetailsRoute::class) -> DebugCampaignDetailsRoute("")
            destination.hasRoute(StoreRedirectRoute::class) -> StoreRedirectRoute("", Store.GooglePlay)
            destination.hasRoute(SplashRoute::class) -> SplashRoute
            destination.hasRoute(CosmicDialogRoute::class) ->
                CosmicDialogRoute(
                    CosmicDialogData(CosmicDialogTextValue.Text(""), ResR.string.ok),
                    RequestCode(0),
                )
            destination.hasRoute(SolviVanRoute::class) -> SolviVanRoute
            destination.hasRoute(LoginRoute::class) -> LoginRoute
            destination.hasRoute(InstallProgressDialogRoute::class) -> InstallProgressDialogRoute
            destination.hasRoute(TermsRoute::class) -> TermsRoute
            destination.hasRoute(ProfileRoute::class) -> ProfileRoute
            destination.hasRoute(AvatarRoute::class) -> AvatarRoute(0)
            destination.hasRoute(EarningsRoute::class) -> EarningsRoute
            destination.hasRoute(FtueRoute::class) -> FtueRoute
            destination.hasRoute(RewardDetailsRoute::class) -> RewardDetailsRoute()
            destination.hasRoute(MyRewardsRoute::class) -> MyRewardsRoute
            destination.hasRoute(MyGamesRoute::class) -> MyGamesRoute
            destination.hasRoute(DebugRoute::class) -> DebugRoute
            destination.hasRoute(SignUpRoute::class) -> SignUpRoute
            destination.hasRoute(ProfileSetupRoute::class) -> ProfileSetupRoute()
            else -> CampaignsMainDiscoveryRoute
        }

    /**
     * Header values wait for a non-null profile. Identical profiles are skipped before mapping.
     */
    private fun observeProfileHeader(): Flow<Pair<String, String?>> {
        val profiles = profileRepository.observeProfile().distinctUntilChanged().filterNotNull()
        return profiles.map { it.userName to it.avatarUrl }.flowOn(dispatcherProvider.io())
    }

    private fun requestCodeFor(type: ModalType): RequestCode = RequestCode(type.code)

    /**
     * The balance is shown as text, e.g. 1500 becomes "1500".
     */
    private fun observeStardustBalance(): Flow<String> {
        val balance = stardustRepository.observeBalance()
        return balance.map { it.toString() }
    }

    /**
     * Only the Top item receives the count and it keeps its selection. A failed fetch leaves the
     * count unchanged.
     */
    private suspend fun refreshNotificationCount() {
        if (!isLoggedIn()) return
        notificationsRepository.fetchUnreadCount().onSuccess { count: Int ->
            state.update { current ->
                current.copy(
                    navDrawerTopItems =
                        current.navDrawerTopItems.map { item ->
                            if (item is NavDrawerItem.Top) NavDrawerItem.Top(item.isSelected, count) else item
                        },
                )
            }
        }
    }

    private suspend fun refreshNotificationCountIfNeeded(destination: NavDestination) {
        if (destination.isAnyOf(FtueRoute::class, ProfileRoute::class, CampaignsMainDiscoveryRoute::class)) {
            refreshNotificationCount()
        }
    }

    /**
     * If the flags are ready, the start destination is resolved at once. Otherwise the ready
     * listener and a 3.5 s timer race. The isActive check lets only the first one resolve: the
     * listener cancels a pending timer, and does nothing once the timer has finished.
     */
    private fun initialize() {
        if (featureFlagManager.isReady()) {
            resolveStartDestination()
            return
        }
        // Falls back to resolving the start destination if the flags are not ready in time
        val timeoutJob =
            viewModelScope.launch {
                delay(3500L)
                // Re-checked after the wait, so the timer never resolves when the flags became
                // ready during the delay.
                if (!featureFlagManager.isReady()) {
                    resolveStartDestination()
                }
            }
        featureFlagManager.setOnReadyListener {
            if (timeoutJob.isActive) {
                timeoutJob.cancel()
                resolveStartDestination()
            }
        }
    }

    private fun isLoggedIn(): Boolean = loginRepository.isLoggedIn()

    /**
     * Access needs accepted terms and both stored tokens; any one missing sends the user to Terms.
     */
    private suspend fun hasValidAccess(): Boolean =
        withContext(dispatcherProvider.default()) {
            val termsAccepted = termsRepository.hasAcceptedTerms()
            termsAccepted && tokenDao.getAccessToken() != null && tokenDao.getRefreshToken() != null
        }

    /**
     * Debuggable builds skip detection. The dialog uses code 10, which onDialogPositiveClick
     * forwards to the interceptor source.
     */
    private fun checkEmulator(): Job =
        viewModelScope.launch {
            if (BuildType.isDebuggable(buildConfigInfo.buildType())) return@launch
            val result = withContext(dispatcherProvider.io()) { emulatorDetector.detect() }
            if (result is DetectionResult.Emulator) {
                val data =
                    CosmicDialogData(
                        CosmicDialogTextValue.Res(ResR.string.emulator_dialog_message),
                        ResR.string.emulator_dialog_close,
                        ResR.string.emulator_dialog_title,
                        DesignR.drawable.ic_emulator,
                        false,
                    )
                emitEffect(NavigationAction.Navigate.To(CosmicDialogRoute(data, RequestCode(EMULATOR_REQUEST_CODE))))
                eventTracker.track("emulator_detected")
            }
        }

    private suspend fun refreshProfileIfNeeded(destination: NavDestination) {
        if (destination.isAnyOf(
                ProfileRoute::class,
                FtueRoute::class,
                SignUpRoute::class,
                ProfileSetupRoute::class,
            )
        ) {
            profileRepository.refresh()
        }
    }

    /**
     * The auth state is read before logging out, so the tracked event reflects the state at the
     * moment of the tap. A credential-clearing failure never aborts logout; it only selects the
     * message shown afterwards.
     */
    private fun logout() {
        viewModelScope.launch {
            val isAuthorized = loginRepository.isLoggedIn()
            eventTracker.track("logout", mapOf("is_authorized" to isAuthorized))
            // Assigned inside the lambda, so it is copied into a val below. Only then can it be
            // smart-cast to Int.
            var errorMessageRes: Int? = null
            if (featureFlagManager.isCredentialManagerEnabled()) {
                runCatching {
                    CredentialManager.create(app).clearCredentialState(ClearCredentialStateRequest())
                }.exceptionOrNull()?.let { error ->
                    Logger.error(error, "MainActivityViewModel LogOut ")
                    errorMessageRes =
                        if (error is ClearCredentialProviderConfigurationException) {
                            DesignR.string.credential_provider_error
                        } else {
                            ResR.string.something_went_wrong
                        }
                }
            }
            // The sign-in client is used only when a signed-in account exists.
            if (GoogleSignIn.getLastSignedInAccount(app) != null) {
                GoogleSignIn.getClient(app, gso).g()
            }
            // The repository logout runs only for an authorized session.
            if (isAuthorized) {
                loginRepository.logout()
            }
            // Reloads data for the logged-out session; the returned Job is not awaited.
            loadInitialData()
            // A user whose start destination was Terms returns there; everyone else lands on
            // discovery.
            val route: CosmicRoute =
                if (currentState.startDestination == TermsRoute) TermsRoute else CampaignsMainDiscoveryRoute
            val messageRes = errorMessageRes
            emitEffect(
                if (messageRes != null) {
                    NavigationAction.LoggedOut.Failure(messageRes, route)
                } else {
                    NavigationAction.LoggedOut.Success(route)
                },
            )
            // The effect is emitted before local state is cleared. The header, drawer and tab
            // selection then reset, and the balance shows "0".
            state.update { current ->
                current.copy(
                    userName = "",
                    userAvatar = null,
                    navDrawerTopItems = current.navDrawerTopItems.map { it.withSelected(false) },
                    bottomNavItems = current.bottomNavItems.map { it.copy(isSelected = false) },
                    stardustBalance = "0",
                )
            }
        }
    }

    /**
     * Runs off the main thread. The toolbar, drawer, notification and profile updates run as
     * independent child coroutines. The three async values go into a single state update, so
     * visibility and route always change together.
     */
    private fun onDestinationChanged(destination: NavDestination) {
        viewModelScope.launch(dispatcherProvider.io()) {
            launch { updateToolbarConfig(destination) }
            launch { updateDrawerSelection(destination) }
            launch { refreshNotificationCountIfNeeded(destination) }
            launch { refreshProfileIfNeeded(destination) }
            val route = async { routeFor(destination) }
            val isTopBarVisible = async { !destination.hasRoute(LoginRoute::class) }
            // The bottom bar shows only on destinations matching one of the bottom tab routes.
            val isBottomBarVisible =
                async { currentState.bottomNavItems.any { destination.hasRoute(it.route::class) } }
            state.update {
                it.copy(
                    isBottomBarVisible = isBottomBarVisible.await(),
                    isTopBarVisible = isTopBarVisible.await(),
                    currentRoute = route.await(),
                )
            }
        }
    }

    /**
     * The previous selection is read before the update, so a tap on the already-selected tab can
     * be detected.
     */
    private fun onBottomNavItemClicked(
        item: BottomNavItem,
        destination: NavDestination?,
    ) {
        viewModelScope.launch(dispatcherProvider.io()) {
            val previouslySelected = currentState.bottomNavItems.firstOrNull { it.isSelected }
            state.update { current ->
                current.copy(
                    bottomNavItems = current.bottomNavItems.map { it.copy(isSelected = it.route == item.route) },
                )
            }
            val action =
                if (destination != null &&
                    destination.isAnyOf(MyGamesRoute::class, MyRewardsRoute::class, InstallProgressDialogRoute::class)
                ) {
                    // From these screens the tab is opened with the second argument false.
                    NavigationAction.Navigate.ToTab(item.route, false)
                } else if (previouslySelected?.route == item.route &&
                    destination != null &&
                    destination.isAnyOf(ProfileRoute::class, FtueRoute::class)
                ) {
                    // Re-tapping the selected tab while on Profile or FTUE refreshes instead of
                    // navigating. Re-tapping on other screens still navigates.
                    NavigationAction.Refresh
                } else {
                    NavigationAction.Navigate.ToTab(item.route)
                }
            emitEffect(action)
        }
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.DestinationChanged -> onDestinationChanged(event.destination)
            UiEvent.LogoutClicked -> showLogoutDialog()
            UiEvent.LogoutConfirmed -> logout()
            UiEvent.Initialize -> initialize()
            UiEvent.BackPressed -> onBackPressed()
            is UiEvent.DialogResult ->
                when (event) {
                    is UiEvent.DialogResult.Positive -> onDialogPositiveClick(event.requestCode)
                    is UiEvent.DialogResult.Negative -> onDialogNegativeClick(event.requestCode)
                }
            // Waits 1 s before the checks. The emulator check depends on its flag, but the update
            // check always runs.
            UiEvent.Started ->
                viewModelScope.launch {
                    delay(1000L)
                    if (featureFlagManager.emulatorDetectionFlag().get()) {
                        checkEmulator()
                    }
                    checkForUpdates()
                }
            is UiEvent.DrawerBottomItemClicked -> onDrawerBottomItemClicked(event.item)
            is UiEvent.DrawerItemClicked -> onDrawerItemClicked(event.item)
            is UiEvent.BottomNavItemClicked -> onBottomNavItemClicked(event.item, event.destination)
            is UiEvent.BottomBarVisibilityChanged ->
                state.update { it.copy(isBottomBarVisible = event.isVisible) }
            UiEvent.RefreshRequested -> refresh()
            UiEvent.LaunchFailed -> onLaunchFailed()
        }
    }

    /**
     * Drawer order is Second, Third, Top, Fourth. Selection is matched by subtype, not position,
     * so reordering is safe. The Debug tab depends on the flag value when the state is created,
     * and the campaigns tab starts selected.
     */
    override fun createInitialState(): UiState {
        val navDrawerTopItems =
            listOf(
                NavDrawerItem.Second(),
                NavDrawerItem.Third(),
                NavDrawerItem.Top(),
                NavDrawerItem.Fourth(),
            )
        val navDrawerBottomItems =
            listOfNotNull(
                AnalyticsTab.TUTORIAL,
                AnalyticsTab.SUPPORT,
                AnalyticsTab.TERMS_OF_SERVICE,
                AnalyticsTab.PRIVACY_POLICY,
                if (featureFlagManager.isDebugMenuEnabled()) AnalyticsTab.DEBUG else null,
            )
        val bottomNavItems =
            listOf(
                BottomNavItem(ResR.string.nav_campaigns, CampaignsMainDiscoveryRoute, DesignR.drawable.ic_nav_campaigns, true),
                BottomNavItem(ResR.string.nav_ftue, FtueRoute, DesignR.drawable.ic_nav_ftue),
                BottomNavItem(ResR.string.nav_profile, ProfileRoute, DesignR.drawable.ic_nav_profile),
            )
        return UiState(
            navDrawerTopItems = navDrawerTopItems,
            navDrawerBottomItems = navDrawerBottomItems,
            bottomNavItems = bottomNavItems,
        )
    }

    override fun observeUiState(): StateFlow<UiState> = uiStateFlow

    /**
     * These codes must stay distinct from each other and from every ModalType code.
     */
    companion object {
        private const val EMULATOR_REQUEST_CODE = 10
        private const val UPDATE_REQUEST_CODE = 20
        private const val LOGOUT_REQUEST_CODE = 30
    }
}
