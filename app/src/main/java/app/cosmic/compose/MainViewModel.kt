/*
 * Drives the main screen's navigation shell. It builds the drawer, bottom bar and toolbar state,
 * picks the start route, and turns server error modals, dialog button presses and user clicks into
 * one-shot NavigationAction effects. UI input comes in through onEvent, which dispatches to
 * private handlers that mostly run in viewModelScope and change state with setState or
 * updateState. Server modals are collected in init and shown as CosmicDialogRoute dialogs whose
 * RequestCode carries the error code. A button press on such a dialog comes back as a
 * DialogButtonClick and is routed to handleErrorCode or retryErrorHandler by that same value.
 * InitializeNavigation has to arrive before a start destination is chosen, and back stack changes
 * then keep toolbar, drawer selection and bar visibility in step.
 */
package app.cosmic.compose

import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.ClearCredentialProviderConfigurationException
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import app.api3.GamesRepository
import app.auth.LoginRepository
import app.auth.ProfileRepository
import app.crashlytics.FeatureFlagReporter
import app.database.RejectedRedemptionClearer
import app.earning.ApiError
import app.earning.ImgSet
import app.errors.ErrorCode
import app.errors.ErrorCode.AGE_UNKNOWN
import app.errors.ErrorCode.BANNED
import app.errors.ErrorCode.Companion.isAccountRestricted
import app.errors.ErrorCode.Companion.isAgeUnknown
import app.errors.ErrorCode.GEO_RESTRICTED
import app.errors.ErrorCode.HARD_UPDATE
import app.errors.ErrorCode.MAINTENANCE
import app.errors.ErrorCode.REINSTALL
import app.errors.ErrorCode.TEMPORARILY_SUSPENDED
import app.errors.ErrorCode.UNAUTHORIZED
import app.errors.ErrorCode.UNDERAGE
import app.featureflag.FeatureFlagManager
import app.interceptor.ModalInterceptorSource
import app.launch.IntentManager
import app.mapping2.getBooleanValue
import app.legal.TermsRepository
import app.mvi.StatefulViewModel
import app.navdrawer.BottomItem
import app.navdrawer.TopItem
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
import app.navigation2.ForceUpdateRoute
import app.navigation2.FtueRoute
import app.navigation2.InstallProgressDialogRoute
import app.navigation2.LoginRoute
import app.navigation2.MyGamesRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.NotificationsRoute
import app.navigation2.OnboardingRoute
import app.navigation2.ProfileRoute
import app.navigation2.ProfileSetupRoute
import app.navigation2.RewardDetailsRoute
import app.navigation2.RewardsScreenRoute
import app.navigation2.SettingsRoute
import app.navigation2.SignUpRoute
import app.navigation2.SolviVanRoute
import app.navigation2.SplashRoute
import app.navigation2.StoreRedirectRoute
import app.navigation2.TermsRoute
import app.navigation2.TutorialRoute
import app.navigation2.hasAnyRoute
import app.notifications.NotificationsRepository
import app.session.SessionManager
import app.util.DispatcherProvider
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.activities.main.MainViewModel.NavClickEvent
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode
import com.seldara.cosmicrewards.core.models.campaign.Store
import dagger.hilt.android.lifecycle.HiltViewModel
import detection.DetectionResult
import detection.Detector
import javax.inject.Inject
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
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import migration.migrateSession
import models.BuildConfigInfo
import models.BuildType
import cleanup.CacheCleaner
import session.TokenDao
import stardust.StardustRepository
import toolbar.ToolbarButtonType

/**
 * Opened by delayTheSupportLink after a temporary suspension has logged the user out.
 */
private const val SUPPORT_URL = "https://www.app-help.example/support"

/**
 * Hilt supplies every constructor dependency. StatefulViewModel is parameterized with UiState as
 * the state and NavigationAction as the effect type that emitEffect sends.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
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
) : StatefulViewModel<UiState, NavigationAction>(savedStateHandle),
    DefaultLifecycleObserver {

    /**
     * Handles the primary button of a CosmicDialogRoute. The value is the RequestCode, which is
     * either a server ErrorCode.code or one of the companion's local codes (10, 20, 30). Branches
     * that call onModalHandled are the ones whose dialog came from interceptorModalRepository; the
     * three local codes never call it. A code with no branch does nothing.
     */
    private fun handleErrorCode(errorCode: Int) = viewModelScope.launch {
        when (errorCode) {
            // These five server codes only sign the user out before acknowledging the modal.
            // logout itself emits the post-logout start destination, so no navigation is needed
            // here.
            UNAUTHORIZED.code,
            GEO_RESTRICTED.code,
            BANNED.code,
            UNDERAGE.code,
            AGE_UNKNOWN.code,
            -> {
                logout()
                interceptorModalRepository.onModalHandled()
            }
            TEMPORARILY_SUSPENDED.code -> {
                logout()
                // The support page is opened in its own coroutine after delayTheSupportLink's
                // one-second wait, so onModalHandled below runs without waiting for it. logout is
                // launched as well, so both run side by side.
                viewModelScope.launch { delayTheSupportLink() }
                interceptorModalRepository.onModalHandled()
            }
            LOGOUT_REQUEST_CODE -> {
                logout()
            }
            // The emulator dialog's button opens a support page in the browser and does not sign
            // the user out.
            EMULATOR_REQUEST_CODE -> emitEffect(NavigationAction.OpenBrowser("https://www.appsupport.example/support"))
            // Soft update from checkForUpdates: only the store is opened, and there is no server
            // modal to acknowledge.
            UPDATE_REQUEST_CODE -> { navigateToStore() }
            HARD_UPDATE.code -> {
                navigateToStore()
                interceptorModalRepository.onModalHandled()
            }
            REINSTALL.code -> {
                logout()
                // The app settings page opens half a second later through openAppSettings, while
                // logout is already under way.
                viewModelScope.launch { openAppSettings() }
                interceptorModalRepository.onModalHandled()
            }
            MAINTENANCE.code -> {
                // Maintenance closes the activity instead of signing the user out.
                emitEffect(NavigationAction.FinishActivity)
                interceptorModalRepository.onModalHandled()
            }
            else -> {}
        }
    }

    /**
     * Handles the secondary button. Branch order matters because when takes the first match:
     * TEMPORARILY_SUSPENDED is caught by its own branch before the !in list is tested. Example:
     * MAINTENANCE is not in the list, so the activity finishes and the modal is acknowledged.
     * BANNED is in the list, so it falls through to the empty else. LOGOUT_REQUEST_CODE (30) comes
     * from cancelling the logout confirmation and does nothing, so the dialog just closes.
     */
    private fun retryErrorHandler(errorCode: Int) = viewModelScope.launch {
        when (errorCode) {
            LOGOUT_REQUEST_CODE -> {}
            TEMPORARILY_SUSPENDED.code -> {
                logout()
                interceptorModalRepository.onModalHandled()
            }
            !in listOf(
                HARD_UPDATE.code,
                BANNED.code,
                TEMPORARILY_SUSPENDED.code,
                UNAUTHORIZED.code,
                GEO_RESTRICTED.code,
            ) -> {
                emitEffect(NavigationAction.FinishActivity)
                interceptorModalRepository.onModalHandled()
            }
            else -> {

            }
        }
    }

    /**
     * Top drawer clicks navigate with NavigateAndPopUpToStartDestination and log a NavClickEvent.
     * Only the Profile branch also moves the bottom bar highlight, because ProfileRoute is one of
     * the three bottom bar routes. The other targets leave bottomNavItems unchanged.
     */
    private fun navClickHandler(event: TopItem) = viewModelScope.launch {
        when (event) {
            is TopItem.Profile -> {
                // The new selection is computed on the default dispatcher. For Profile, the items
                // [Campaigns, Ftue, Profile] get selected flags [false, false, true].
                val bottomNavItems = withContext(dispatcherProvider.default) {
                    currentState.bottomNavItems.map {
                        it.copy(isSelected = it.route == ProfileRoute)
                    }
                }
                setState { copy(bottomNavItems = bottomNavItems) }
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        ProfileRoute,
                    ),
                )
                trackEvent(NavClickEvent.PROFILE_PRESSED)
            }
            is TopItem.Settings -> {
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        SettingsRoute,
                    ),
                )
                trackEvent(NavClickEvent.SETTINGS_PRESSED)
            }
            is TopItem.Notifications -> {
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        NotificationsRoute,
                    ),
                )
                trackEvent(NavClickEvent.NOTIFICATIONS_PRESSED)
            }
            is TopItem.MyRewards -> {
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        MyRewardsRoute,
                    ),
                )
                trackEvent(NavClickEvent.MY_REWARDS_PRESSED)
            }
        }
    }

    /**
     * Turns each new server modal into a navigation effect and then logs a global_error event with
     * the raw error and the enum name. HARD_UPDATE goes straight to the force-update screen. Every
     * other code becomes a CosmicDialogRoute whose RequestCode holds the error's numeric code, so
     * the button press later reaches handleErrorCode or retryErrorHandler with that same value.
     */
    private fun statusDialogHandler(apiError: ApiError) = viewModelScope.launch {
        // Maps the raw API integer onto the ErrorCode enum that the when below switches on.
        val errorCode = ErrorCode.fromCode(apiError.code)
        if (errorCode.isAccountRestricted() ||
            errorCode.isAgeUnknown()
        ) {
            CleverTapAPI.J(app)?.x0(mapOf(Pair("Status", errorCode.toString())))
        }
        when (errorCode) {
            HARD_UPDATE -> emitEffect(
                effect = NavigationAction.RouteNavigation.ToRoute(
                route = ForceUpdateRoute,
            ))
            BANNED,
            TEMPORARILY_SUSPENDED,
            UNAUTHORIZED,
            GEO_RESTRICTED,
            -> {
                // Restricted-account dialogs are the only ones that use the error's own button
                // label and icon. actionRes falls back to the generic OK string when it is null.
                val data = CosmicDialogData(
                    textValue = CosmicDialogTextValue.Res(errorCode.messageRes),
                    buttonText = errorCode.actionRes ?: R.string.ok,
                    title = errorCode.titleRes,
                    iconRes = errorCode.iconRes,
                )
                emitEffect(
                    effect = NavigationAction.RouteNavigation.ToRoute(
                        route = CosmicDialogRoute(
                            data = data,
                            requestCode = requestCodeFor(errorCode),
                        ),
                    ),
                )
            }
            // Age dialogs keep the error's title and message but use a plain OK button and no
            // icon.
            UNDERAGE,
            AGE_UNKNOWN,
            -> {
                val data = CosmicDialogData(
                    textValue = CosmicDialogTextValue.Res(errorCode.messageRes),
                    buttonText = R.string.ok,
                    title = errorCode.titleRes,
                )
                emitEffect(
                    effect = NavigationAction.RouteNavigation.ToRoute(
                        route = CosmicDialogRoute(
                            data = data,
                            requestCode = requestCodeFor(errorCode),
                        ),
                    ),
                )
            }
            // Same dialog layout as the age case. The difference shows only on the button press,
            // where handleErrorCode logs out and opens app settings.
            REINSTALL -> {
                // handle re-install error
                val data = CosmicDialogData(
                    textValue = CosmicDialogTextValue.Res(errorCode.messageRes),
                    buttonText = R.string.ok,
                    title = errorCode.titleRes,
                )
                emitEffect(
                    effect = NavigationAction.RouteNavigation.ToRoute(
                        route = CosmicDialogRoute(
                            data = data,
                            requestCode = requestCodeFor(errorCode),
                        ),
                    ),
                )
            }
            else -> {
                // handle other errors
                val data = CosmicDialogData(
                    textValue = CosmicDialogTextValue.Res(errorCode.messageRes),
                    buttonText = R.string.ok,
                    title = errorCode.titleRes,
                )
                emitEffect(
                    effect = NavigationAction.RouteNavigation.ToRoute(
                        route = CosmicDialogRoute(
                            data = data,
                            requestCode = requestCodeFor(errorCode),
                        ),
                    ),
                )
            }
        }
        // tracking global error
        eventTracker.trackEvent(
            eventName = "global_error",
            params = mapOf(
                "modal_message" to apiError,
                "error_name" to errorCode.name,
            ),
        )
    }

    private suspend fun refreshJob() {
        profileRepository.refresh()
    }

    /**
     * Combines local state with the stardust balance and profile header. The header starts empty,
     * so a merged UiState appears before any profile exists (signed out, it never does).
     * WhileSubscribed(5000) keeps the upstream alive for 5 s after the last collector
     * leaves, so a quick resubscribe does not restart collection.
     */
    private val uiStateFlow: StateFlow<UiState> =
        (
            combine(
                super.stateFlow,
                observeStardustBalance(),
                observeProfileHeader().onStart { emit("" to null) },
            ) { current, stardustBalance, profileHeader ->
                current.copy(
                    stardustAmount = stardustBalance,
                    userName = profileHeader.first,
                    profilePicture = profileHeader.second,
                )
            }.flowOn(dispatcherProvider.io)
        ).stateIn(SharingStarted.WhileSubscribed(5000L))

    /**
     * Starts listening for server modals as soon as the view model exists, for as long as
     * viewModelScope lives. distinctUntilChanged runs before filterNotNull, so the sequence A,
     * null, A shows A twice, while A, A shows it once.
     */
    init {
        interceptorModalRepository
            .observeModals()
            .distinctUntilChanged()
            .filterNotNull()
            .onEach(::statusDialogHandler)
            .launchIn(viewModelScope)
    }

    /**
     * The press is forwarded by request code. handleErrorCode launches its own coroutine, so this
     * outer launch only starts that one.
     */
    private fun onDialogPositiveClick(requestCode: RequestCode) {
        viewModelScope.launch {
            handleErrorCode(requestCode.value)
        }
    }

    /**
     * The secondary button goes to retryErrorHandler, which decides between finishing, logging out
     * or doing nothing.
     */
    private fun onDialogNegativeClick(requestCode: RequestCode) {
        viewModelScope.launch {
            retryErrorHandler(requestCode.value)
        }
    }

    /**
     * Runs when the FTUE screen is dismissed. It asks the host to refresh and runs
     * CacheCleaner.clear on the default dispatcher alongside, without waiting for it.
     */
    private fun refresh() {
        emitEffect(NavigationAction.Refresh)
        viewModelScope.launch(dispatcherProvider.default) {
            CacheCleaner.clear(app)
        }
    }

    /**
     * Runs after a failed store launch from the FTUE screen: it shows a snackbar, does the same
     * cache clearing as refresh and logs failed_to_launch.
     */
    private fun onLaunchFailed() {
        emitEffect(NavigationAction.ShowSnackBar(R.string.launch_failed))
        viewModelScope.launch(dispatcherProvider.default) {
            CacheCleaner.clear(app)
        }
        eventTracker.trackEvent("failed_to_launch")
    }

    /**
     * The confirmation has isDismissable false and closes on any button press. Its RequestCode 30
     * sends confirm to logout in handleErrorCode and cancel to the no-op branch of
     * retryErrorHandler.
     */
    private fun showLogoutDialog() {
        val data =
            CosmicDialogData(
                CosmicDialogTextValue.Res(R.string.logout_dialog_message),
                R.string.logout_dialog_confirm,
                isDismissable = false,
                forceDismissOnButtonClick = true,
                secondaryButtonText = R.string.cancel,
            )
        emitEffect(NavigationAction.RouteNavigation.ToRoute(CosmicDialogRoute(data, RequestCode(LOGOUT_REQUEST_CODE))))
    }

    /**
     * Footer items of the drawer. Tutorial and debug open in-app routes, and the other three open
     * fixed web pages in the browser; each logs its own NavClickEvent. DEBUG appears only when
     * createInitialState added it.
     */
    private fun onDrawerBottomItemClicked(item: BottomItem) {
        when (item) {
            BottomItem.TUTORIAL -> {
                emitEffect(NavigationAction.RouteNavigation.ToRoute(TutorialRoute()))
                trackEvent(NavClickEvent.TUTORIAL_PRESSED)
            }
            BottomItem.SUPPORT -> {
                emitEffect(NavigationAction.OpenBrowser("https://www.app-site.example/support"))
                trackEvent(NavClickEvent.SUPPORT_PRESSED)
            }
            BottomItem.TERMS_OF_SERVICE -> {
                emitEffect(NavigationAction.OpenBrowser("https://www.app-site.example/terms-of-use"))
                trackEvent(NavClickEvent.TERMS_PRESSED)
            }
            BottomItem.PRIVACY_POLICY -> {
                emitEffect(NavigationAction.OpenBrowser("https://www.app-site.example/privacy-policy"))
                trackEvent(NavClickEvent.PRIVACY_POLICY_PRESSED)
            }
            BottomItem.DEBUG -> {
                emitEffect(NavigationAction.RouteNavigation.ToRoute(DebugRoute))
                trackEvent(NavClickEvent.DEBUG_PRESSED)
            }
        }
    }

    private fun onDrawerItemClicked(item: TopItem) {
        viewModelScope.launch(dispatcherProvider.io) {
            emitEffect(NavigationAction.RouteNavigation.ToRoute(item.route))
        }
    }

    /**
     * Release builds open the Play Store listing built from applicationId. Other build types ask
     * intentManager to launch a fixed package, and its failure callback shows a generic snackbar.
     */
    private fun navigateToStore() {
        if (buildConfigInfo.buildType == BuildType.Release) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + buildConfigInfo.applicationId)
            emitEffect(NavigationAction.StartActivity(Intent(Intent.ACTION_VIEW, uri)))
        } else {
            intentManager.launchPackageOrReport("dev.firebase.appdistribution") {
                emitEffect(NavigationAction.ShowSnackBar(R.string.something_went_wrong))
            }
        }
    }

    /**
     * Chooses the first screen, stores it in state, and then emits OnStartDestinationInitialized.
     * The checks run in order. A signed-out user gets LoginRoute before terms or tokens are read.
     * A signed-in user without accepted terms or an access token, or whose sign-up is not
     * completed, gets OnboardingRoute. Only a fully set-up user reaches campaigns, and only in
     * that case is the unread count fetched.
     */
    private fun resolveStartDestination(): Job =
        viewModelScope.launch {
            setCrashlyticsCustomKeysUseCase.logFeatureFlags()
            val startDestination =
                when {
                    !isLoggedIn() -> LoginRoute
                    // Terms, sign-up details and profile setup are steps of the onboarding screen.
                    !hasValidAccess() -> OnboardingRoute
                    !tokenDao.isSignUpCompleted() -> OnboardingRoute
                    else -> {
                        // The count is fetched in a separate coroutine, so storing the start
                        // destination does not wait for fetchUnreadCount.
                        viewModelScope.launch { refreshNotificationCount() }
                        CampaignsMainDiscoveryRoute
                    }
                }
            updateState { it.copy(startDestination = startDestination) }
            emitEffect(NavigationAction.OnStartDestinationInitialized)
        }

    /**
     * Asks AppUpdateManager for update info. The listeners run when the task completes. On success
     * with an available update, they emit the soft-update dialog with RequestCode 20 and a
     * soft_update event carrying the new version code. A failure is only logged.
     */
    private fun checkForUpdates() {
        val appUpdateManager = AppUpdateManagerFactory.create(app)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { info ->
            // 2: an update is available
            if (info.updateAvailability() == 2) {
                val data =
                    CosmicDialogData(
                        CosmicDialogTextValue.Res(R.string.update_dialog_message),
                        R.string.update_dialog_confirm,
                        R.string.update_dialog_title,
                        R.drawable.ic_update,
                        true,
                    )
                emitEffect(NavigationAction.RouteNavigation.ToRoute(CosmicDialogRoute(data, RequestCode(UPDATE_REQUEST_CODE))))
                eventTracker.trackEvent("soft_update", mapOf("new_version_code" to info.availableVersionCode()))
            }
        }
        appUpdateInfoTask.addOnFailureListener {
            Logger.error(it)
        }
    }

    /**
     * Maps the destination to a title and left button. The first six routes get a hamburger and
     * the rest a back button. The first matching branch wins, and any other destination gets the
     * ToolbarConfig defaults.
     */
    private fun updateToolbarConfig(destination: NavDestination) {
        val toolbarConfig =
            when {
                destination.hasRoute(CampaignsMainDiscoveryRoute::class) ->
                    ToolbarConfig(R.string.title_campaigns, ToolbarButtonType.HAMBURGER)
                destination.hasRoute(InstallProgressDialogRoute::class) ->
                    ToolbarConfig(R.string.title_install_progress, ToolbarButtonType.HAMBURGER)
                destination.hasRoute(ProfileRoute::class) ->
                    ToolbarConfig(R.string.title_profile, ToolbarButtonType.HAMBURGER)
                destination.hasRoute(FtueRoute::class) ->
                    ToolbarConfig(R.string.title_ftue, ToolbarButtonType.HAMBURGER)
                destination.hasRoute(MyRewardsRoute::class) ->
                    ToolbarConfig(R.string.title_my_rewards, ToolbarButtonType.HAMBURGER)
                destination.hasRoute(MyGamesRoute::class) ->
                    ToolbarConfig(R.string.title_my_games, ToolbarButtonType.HAMBURGER)
                destination.hasRoute(DebugRoute::class) ->
                    ToolbarConfig(R.string.title_debug, ToolbarButtonType.BACK_BUTTON)
                destination.hasRoute(AvatarRoute::class) ->
                    ToolbarConfig(R.string.title_avatar, ToolbarButtonType.BACK_BUTTON)
                destination.hasRoute(DebugCampaignsMainDiscoveryRoute::class) ->
                    ToolbarConfig(R.string.title_debug_campaigns, ToolbarButtonType.BACK_BUTTON)
                destination.hasRoute(EarningsRoute::class) ->
                    ToolbarConfig(R.string.title_earnings, ToolbarButtonType.BACK_BUTTON)
                // These six routes share one title and a back button.
                destination.hasAnyRoute(
                    CampaignDetailsRoute::class,
                    DebugCampaignDetailsRoute::class,
                    CampaignsByCategoryRoute::class,
                    RewardsScreenRoute::class,
                    RewardDetailsRoute::class,
                    SolviVanRoute::class,
                ) -> ToolbarConfig(R.string.title_details, ToolbarButtonType.BACK_BUTTON)
                else -> ToolbarConfig()
            }
        updateState { it.copy(toolbarConfig = toolbarConfig) }
    }

    /**
     * Every nav click goes to Firebase Analytics. SHOP_PRESSED also goes to CleverTap, and
     * isInstallationCredit adds the installation-credit target. listOfNotNull drops the unused
     * slots, so PROFILE_PRESSED with the default flag yields only [FIREBASE_ANALYTICS].
     */
    private fun trackEvent(
        eventType: NavClickEvent,
        isInstallationCredit: Boolean = false,
    ) {
        val providers =
            listOfNotNull(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                if (eventType == NavClickEvent.SHOP_PRESSED) AnalyticsProvider.CLEVERTAP_ANALYTICS else null,
                if (isInstallationCredit) AnalyticsProvider.INSTALLATION_CREDIT else null,
            )
        eventTracker.trackEvent(eventType.eventName, eventTargetList = providers)
    }

    /**
     * Sets the drawer highlight for the destination. In each branch every top item goes through
     * withSelected, with true only for the one item type named there. Destinations not listed
     * clear every highlight.
     */
    private fun updateDrawerSelection(destination: NavDestination) {
        val navDrawerTopItems =
            when {
                destination.hasRoute(InstallProgressDialogRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is TopItem.Notifications) }
                destination.hasRoute(ProfileRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is TopItem.Profile) }
                destination.hasRoute(MyRewardsRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is TopItem.MyRewards) }
                destination.hasRoute(MyGamesRoute::class) ->
                    currentState.navDrawerTopItems.map { it.withSelected(it is TopItem.Settings) }
                else ->
                    currentState.navDrawerTopItems.map { it.withSelected(false) }
            }
        updateState { it.copy(navDrawerTopItems = navDrawerTopItems) }
    }

    /**
     * Starts profile refresh, session migration and campaign refresh as independent coroutines.
     * Only the last job is returned, which waits for the feature flag client and then logs the
     * flags. Joining the returned Job therefore does not wait for the first three.
     */
    private fun loadInitialData(): Job {
        viewModelScope.launch {
            profileRepository.refresh()
        }
        viewModelScope.launch {
            migrateSession(tokenDao, userSession, rejectedRedemptionIdsDao)
        }
        viewModelScope.launch {
            gamesRepository.refreshCampaigns()
        }
        return viewModelScope.launch {
            featureFlagManager.awaitClientReady()
            setCrashlyticsCustomKeysUseCase.logFeatureFlags()
        }
    }

    /**
     * Rebuilds a CosmicRoute from a destination so that state can hold the current screen. Routes
     * that take arguments are built with empty strings, zero or Store.GooglePlay, so only the type
     * of the result matches the destination and its arguments are fixed. Destinations not listed
     * map to campaigns.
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
                    CosmicDialogData(CosmicDialogTextValue.Text(""), R.string.ok),
                    RequestCode(0),
                )
            destination.hasRoute(SolviVanRoute::class) -> SolviVanRoute
            destination.hasRoute(LoginRoute::class) -> LoginRoute
            destination.hasRoute(InstallProgressDialogRoute::class) -> InstallProgressDialogRoute("", Store.GooglePlay)
            destination.hasRoute(TermsRoute::class) -> TermsRoute
            destination.hasRoute(ProfileRoute::class) -> ProfileRoute
            destination.hasRoute(AvatarRoute::class) -> AvatarRoute(0)
            destination.hasRoute(EarningsRoute::class) -> EarningsRoute
            destination.hasRoute(FtueRoute::class) -> FtueRoute()
            destination.hasRoute(RewardDetailsRoute::class) -> RewardDetailsRoute()
            destination.hasRoute(MyRewardsRoute::class) -> MyRewardsRoute
            destination.hasRoute(MyGamesRoute::class) -> MyGamesRoute
            destination.hasRoute(DebugRoute::class) -> DebugRoute
            destination.hasRoute(SignUpRoute::class) -> SignUpRoute
            destination.hasRoute(ProfileSetupRoute::class) -> ProfileSetupRoute()
            else -> CampaignsMainDiscoveryRoute
        }

    /**
     * Emits the header pair of email and avatar image set; the email is what later becomes
     * userName. Null profile states are skipped and unchanged ones are not re-emitted. The second
     * value is null when the profile has no avatar.
     */
    private fun observeProfileHeader(): Flow<Pair<String, ImgSet?>> {
        val profiles = profileRepository.observeProfileState().distinctUntilChanged().filterNotNull()
        return profiles.map { it.email to it.avatar?.imgSet }.flowOn(dispatcherProvider.io)
    }

    /**
     * The dialog's request code is the server code itself, which is how handleErrorCode can switch
     * on ErrorCode codes.
     */
    private fun requestCodeFor(type: ErrorCode): RequestCode = RequestCode(type.code)

    /**
     * A missing stardust value shows as zero: null becomes 0L and then the string "0", the same
     * text that logout writes.
     */
    private fun observeStardustBalance(): Flow<String> {
        val balance = stardustRepository.observeStardustValue().map { it?.stardustAmount ?: 0L }
        return balance.map { it.toString() }
    }

    /**
     * Does nothing when signed out. State changes only inside the success callback, where only the
     * Notifications drawer item is rebuilt; it keeps its selection and takes the new count.
     */
    private suspend fun refreshNotificationCount() {
        if (!isLoggedIn()) return
        notificationsRepository.fetchUnreadCount().doOnSuccess { count: Int ->
            updateState { current ->
                current.copy(
                    navDrawerTopItems =
                        current.navDrawerTopItems.map { item ->
                            if (item is TopItem.Notifications) TopItem.Notifications(item.isSelected, count) else item
                        },
                )
            }
        }
    }

    /**
     * Only arriving at FTUE, profile or campaigns refreshes the unread count.
     */
    private suspend fun refreshNotificationCountIfNeeded(destination: NavDestination) {
        if (destination.hasAnyRoute(FtueRoute::class, ProfileRoute::class, CampaignsMainDiscoveryRoute::class)) {
            refreshNotificationCount()
        }
    }

    /**
     * Resolves the start destination straight away when flags are ready. Otherwise it waits for
     * whichever comes first, the flag listener or a 3.5 s timer. Example: if flags arrive at 1 s,
     * the listener finds the timer still active, cancels it and resolves. If they arrive at 5 s,
     * the timer has already resolved and completed, so the listener does nothing.
     */
    private fun initialize() {
        if (featureFlagManager.isInitialized()) {
            resolveStartDestination()
            return
        }
        // Falls back to resolving the start destination if the flags are not ready in time
        val timeoutJob =
            viewModelScope.launch {
                delay(3500L)
                if (!featureFlagManager.isInitialized()) {
                    resolveStartDestination()
                }
            }
        // The listener is not removed. Once the timer has ended, isActive is false and later
        // callbacks have no effect.
        featureFlagManager.addListener {
            if (timeoutJob.isActive) {
                timeoutJob.cancel()
                resolveStartDestination()
            }
        }
    }

    private fun isLoggedIn(): Boolean = loginRepository.isLoggedIn()

    /**
     * Requires both accepted terms and a stored access token; both are read on the default
     * dispatcher.
     */
    private suspend fun hasValidAccess(): Boolean =
        withContext(dispatcherProvider.default) {
            val termsAccepted = termsRepository.isTermsAccepted()
            termsAccepted && tokenDao.getAccessToken() != null
        }

    /**
     * Skipped in debug builds. Detection runs on the IO dispatcher. A Detected result shows the
     * emulator dialog with RequestCode 10, whose button later opens a support page through
     * handleErrorCode, and logs emulator_detected.
     */
    private fun checkEmulator(): Job =
        viewModelScope.launch {
            if (buildConfigInfo.isDebug) return@launch
            val result = withContext(dispatcherProvider.io) { emulatorDetector.detect() }
            if (result is DetectionResult.Detected) {
                val data =
                    CosmicDialogData(
                        CosmicDialogTextValue.Res(R.string.emulator_dialog_message),
                        R.string.emulator_dialog_close,
                        R.string.emulator_dialog_title,
                        R.drawable.ic_emulator,
                        false,
                    )
                emitEffect(NavigationAction.RouteNavigation.ToRoute(CosmicDialogRoute(data, RequestCode(EMULATOR_REQUEST_CODE))))
                eventTracker.trackEvent("emulator_detected")
            }
        }

    /**
     * Profile data is fetched again on arrival at the profile, FTUE, sign-up and profile-setup
     * screens.
     */
    private suspend fun refreshProfileIfNeeded(destination: NavDestination) {
        if (destination.hasAnyRoute(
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
     * Signs the user out and resets the shell, in this order. It logs whether the user was signed
     * in and clears stored credentials when the Credential Manager flag is on. It calls the Google
     * Sign-In client only when an account is cached, and signs out of loginRepository only if
     * signed in. It then restarts initial loading, emits the post-logout destination and blanks
     * profile, selections and balance. A credential failure only picks a message and does not stop
     * the rest.
     */
    private fun logout() {
        viewModelScope.launch {
            val isAuthorized = loginRepository.isLoggedIn()
            eventTracker.trackEvent("logout", mapOf("is_authorized" to isAuthorized))
            var errorMessageRes: Int? = null
            // A ClearCredentialProviderConfigurationException maps to its own message and any
            // other error to the generic one. For example, a provider configuration failure ends
            // in WithMessage(credential_provider_error, route).
            if (featureFlagManager.isCredentialManagerEnabled()) {
                runCatching {
                    CredentialManager.create(app).clearCredentialState(ClearCredentialStateRequest())
                }.exceptionOrNull()?.let { error ->
                    Logger.error(error, "MainActivityViewModel LogOut ")
                    errorMessageRes =
                        if (error is ClearCredentialProviderConfigurationException) {
                            R.string.credential_provider_error
                        } else {
                            R.string.something_went_wrong
                        }
                }
            }
            if (GoogleSignIn.getLastSignedInAccount(app) != null) {
                GoogleSignIn.getClient(app, gso).g()
            }
            if (isAuthorized) {
                loginRepository.logout()
            }
            loadInitialData()
            // TermsRoute is kept only when it was the stored start destination. Any other start,
            // including LoginRoute, reports campaigns.
            val route: CosmicRoute =
                if (currentState.startDestination == TermsRoute) TermsRoute else CampaignsMainDiscoveryRoute
            // Copied into a val so the null check can smart cast. errorMessageRes is a local var
            // captured and changed inside the lambda, and Kotlin will not smart cast such a var.
            val messageRes = errorMessageRes
            emitEffect(
                if (messageRes != null) {
                    NavigationAction.StartDestinationResult.WithMessage(messageRes, route)
                } else {
                    NavigationAction.StartDestinationResult.Success(route)
                },
            )
            // Runs after the effect is emitted. It also drops every drawer and bottom bar
            // highlight, so no item stays selected for the signed-out user.
            updateState { current ->
                current.copy(
                    userName = "",
                    profilePicture = null,
                    navDrawerTopItems = current.navDrawerTopItems.map { it.withSelected(false) },
                    bottomNavItems = current.bottomNavItems.map { it.copy(isSelected = false) },
                    stardustAmount = "0",
                )
            }
        }
    }

    /**
     * Fans out per-destination work on the IO dispatcher. Four child coroutines update the
     * toolbar, drawer selection, notification count and profile without being awaited. Three async
     * values are joined into a single state update. The toolbar is hidden only on LoginRoute, and
     * the bottom bar is shown only when the destination matches one of the bottom item route
     * types.
     */
    private fun onDestinationChanged(destination: NavDestination) {
        viewModelScope.launch(dispatcherProvider.io) {
            launch { updateToolbarConfig(destination) }
            launch { updateDrawerSelection(destination) }
            launch { refreshNotificationCountIfNeeded(destination) }
            launch { refreshProfileIfNeeded(destination) }
            val route = async { routeFor(destination) }
            val isTopBarVisible = async { !destination.hasRoute(LoginRoute::class) }
            // Compares route classes, so the FtueRoute() instance in bottomNavItems matches the
            // FTUE destination whatever its arguments.
            val isBottomBarVisible =
                async { currentState.bottomNavItems.any { destination.hasRoute(it.route::class) } }
            val isBottomNavVisible = isBottomBarVisible.await()
            val isToolbarVisible = isTopBarVisible.await()
            val currentDestination = route.await()
            updateState {
                it.copy(
                    isBottomNavVisible = isBottomNavVisible,
                    isToolbarVisible = isToolbarVisible,
                    currentDestination = currentDestination,
                )
            }
        }
    }

    /**
     * Highlights the tapped bottom item and then picks an effect. From MyGames, MyRewards or
     * install progress it navigates with the extra false argument. Re-tapping the already selected
     * item on profile or FTUE emits Refresh instead of navigating. Any other case navigates
     * normally. Example: with Profile selected on ProfileRoute, tapping Profile gives Refresh,
     * while tapping Campaigns gives a plain navigation.
     */
    private fun onBottomNavItemClicked(
        item: BottomNavItem,
        destination: NavDestination?,
    ) {
        viewModelScope.launch(dispatcherProvider.io) {
            // Read before updateState, because afterwards the tapped item would always be the
            // selected one and the re-tap check could not tell a repeat from a switch.
            val previouslySelected = currentState.bottomNavItems.firstOrNull { it.isSelected }
            updateState { current ->
                current.copy(
                    bottomNavItems = current.bottomNavItems.map { it.copy(isSelected = it.route == item.route) },
                )
            }
            val action =
                if (destination != null &&
                    destination.hasAnyRoute(MyGamesRoute::class, MyRewardsRoute::class, InstallProgressDialogRoute::class)
                ) {
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(item.route, false)
                } else if (previouslySelected?.route == item.route &&
                    destination != null &&
                    destination.hasAnyRoute(ProfileRoute::class, FtueRoute::class)
                ) {
                    NavigationAction.Refresh
                } else {
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(item.route)
                }
            emitEffect(action)
        }
    }

    /**
     * The single entry point from the UI. Each event maps to one handler, and the dialog button
     * click is split by which button was pressed.
     */
    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.CurrentBackStackEntryChanged -> onDestinationChanged(event.navDestination)
            UiEvent.ShowLogoutConfirmation -> showLogoutDialog()
            UiEvent.LogOut -> logout()
            UiEvent.InitializeNavigation -> initialize()
            UiEvent.ConsumeEffect -> clearEffect()
            is UiEvent.DialogButtonClick ->
                when (event) {
                    is UiEvent.DialogButtonClick.OnPrimaryButtonClick -> onDialogPositiveClick(event.requestCode)
                    is UiEvent.DialogButtonClick.OnSecondaryButtonClick -> onDialogNegativeClick(event.requestCode)
                }
            // Waits one second and checks the emulator detection flag. If the flag is on, it
            // starts the emulator check, then the update check. checkEmulator runs in its own
            // coroutine, so checkForUpdates does not wait for detection.
            UiEvent.StartUpdateListenerAndEmulatorDetection ->
                viewModelScope.launch {
                    delay(1000L)
                    if (featureFlagManager.getEmulatorDetection().getBooleanValue()) {
                        checkEmulator()
                    }
                    checkForUpdates()
                }
            is UiEvent.OnNavDrawerBottomItemClicked -> onDrawerBottomItemClicked(event.bottomItem)
            is UiEvent.OnNavDrawerTopItemClicked -> navClickHandler(event.topItem)
            is UiEvent.OnBottomNavItemSelected -> onBottomNavItemClicked(event.bottomNavItem, event.currentDestination)
            is UiEvent.SetToolbarVisibility ->
                updateState { it.copy(isToolbarVisible = event.isVisible) }
            // Dismissing the FTUE screen and a failed store launch from it each end in one of the
            // handlers above.
            UiEvent.OnFtueDismiss -> refresh()
            UiEvent.OnFtueErrorToLaunchStore -> onLaunchFailed()
        }
    }

    /**
     * Builds the starting lists. Campaigns is the only bottom item selected at first. The debug
     * footer item is added only if isDebugScreenVisible is true when the state is created, so a
     * later flag change does not add it.
     */
    override fun createInitialState(): UiState {
        val navDrawerTopItems =
            listOf(
                TopItem.Profile(),
                TopItem.MyRewards(),
                TopItem.Notifications(),
                TopItem.Settings(),
            )
        val navDrawerBottomItems =
            listOfNotNull(
                BottomItem.TUTORIAL,
                BottomItem.SUPPORT,
                BottomItem.TERMS_OF_SERVICE,
                BottomItem.PRIVACY_POLICY,
                if (featureFlagManager.isDebugScreenVisible()) BottomItem.DEBUG else null,
            )
        val bottomNavItems =
            listOf(
                BottomNavItem(R.string.nav_campaigns, CampaignsMainDiscoveryRoute, R.drawable.ic_nav_campaigns, true),
                BottomNavItem(R.string.nav_ftue, FtueRoute(), R.drawable.ic_nav_ftue),
                BottomNavItem(R.string.nav_profile, ProfileRoute, R.drawable.ic_nav_profile),
            )
        return UiState(
            navDrawerTopItems = navDrawerTopItems,
            navDrawerBottomItems = navDrawerBottomItems,
            bottomNavItems = bottomNavItems,
        )
    }

    /**
     * Exposes the merged flow instead of the base one, so collectors see the stardust balance and
     * the profile header. The base state is still read through super.stateFlow inside uiStateFlow.
     */
    override val stateFlow: StateFlow<UiState>
        get() = uiStateFlow

    /**
     * Local request codes for dialogs not driven by server errors. handleErrorCode and
     * retryErrorHandler switch on these values together with ErrorCode codes, so a clash would
     * send the press to whichever branch comes first.
     */
    companion object {
        private const val EMULATOR_REQUEST_CODE = 10
        private const val UPDATE_REQUEST_CODE = 20
        private const val LOGOUT_REQUEST_CODE = 30
    }

    /**
     * Short delay before opening the browser.
     */
    private suspend fun delayTheSupportLink() {
        // Called from a coroutine launched by handleErrorCode, so this wait does not hold back the
        // logout or the modal acknowledgement.
        delay(1000)
        emitEffect(NavigationAction.OpenBrowser(SUPPORT_URL))
    }

    /**
     * Short delay before opening the system settings page of this app.
     */
    private suspend fun openAppSettings() {
        delay(500)
        // The package URI points the settings page at this build's applicationId, and
        // StartActivityAndFinish carries the intent.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + buildConfigInfo.applicationId))
        emitEffect(NavigationAction.StartActivityAndFinish(intent))
    }
}
