package app.cosmic.compose

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import app.earning.ApiError
import analytics.EventTracker
import app.errors.ErrorCode
import app.errors.ErrorCode.AGE_UNKNOWN
import app.errors.ErrorCode.BANNED
import app.errors.ErrorCode.GEO_RESTRICTED
import app.errors.ErrorCode.HARD_UPDATE
import app.errors.ErrorCode.MAINTENANCE
import app.errors.ErrorCode.REINSTALL
import app.errors.ErrorCode.TEMPORARILY_SUSPENDED
import app.errors.ErrorCode.UNAUTHORIZED
import app.errors.ErrorCode.UNDERAGE
import app.navigation2.CosmicDialogRoute
import app.navigation2.ForceUpdateRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.NotificationsRoute
import app.navigation2.ProfileRoute
import app.navigation2.SettingsRoute
import com.seldara.cosmicrewards.activities.main.MainViewModel.NavClickEvent
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import com.clevertap.android.sdk.CleverTapAPI
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import modals.InterceptorModalRepository
import app.auth.ProfileRepository
import topbar.TopItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MainViewModel @Inject constructor(
    private val application: Application,
    private val getNavClickEvent: GetNavClickEvent,
    private val getToolbarEvent: GetToolbarTitle,
    private val eventTracker: EventTracker,
    private val appRestartUseCase: AppRestartUseCase,
    private val userSession: UserSession,
    private val dispatcherProvider: DispatcherProvider,
    private val profileRepository: ProfileRepository,
    private val interceptorModalRepository: InterceptorModalRepository,
    private val appLifecycleManager: AppLifecycleManager,
) : AppViewModel<UiState, UiAction, UiEffect>(UiState(), customSaver = UiState.saver()),
    DefaultLifecycleObserver {

    /**
     * Maps a dialog result code to its follow-up action. Codes 30, 10 and 20 never call
     * onModalHandled, and unknown codes do nothing.
     */
    private fun handleErrorCode(errorCode: Int) = viewModelScope.launch {
        when (errorCode) {
            UNAUTHORIZED.code,
            GEO_RESTRICTED.code,
            BANNED.code,
            UNDERAGE.code,
            AGE_UNKNOWN.code,
            -> {
                logOut()
                interceptorModalRepository.onModalHandled()
            }
            TEMPORARILY_SUSPENDED.code -> {
                logOut()
                // The nested launch returns at once, so onModalHandled runs without waiting for
                // delayTheSupportLink to finish.
                viewModelScope.launch { delayTheSupportLink() }
                interceptorModalRepository.onModalHandled()
            }
            30 -> {
                logOut()
            }
            10 -> emitEffect(NavigationAction.OpenBrowser("https://www.appsupport.example/support"))
            20 -> { openPlayStoreForUpdate() }
            HARD_UPDATE.code -> {
                openPlayStoreForUpdate()
                interceptorModalRepository.onModalHandled()
            }
            REINSTALL.code -> {
                logOut()
                // Same as above: onModalHandled does not wait for openAppSettings.
                viewModelScope.launch { openAppSettings() }
                interceptorModalRepository.onModalHandled()
            }
            MAINTENANCE.code -> {
                emitEffect(NavigationAction.FinishActivity)
                interceptorModalRepository.onModalHandled()
            }
            else -> {}
        }
    }

    /**
     * Branch order matters here. Code 30 is matched first and does nothing. TEMPORARILY_SUSPENDED
     * is caught before the list check, so its entry in that list never decides the outcome.
     */
    private fun retryErrorHandler(errorCode: Int) = viewModelScope.launch {
        when (errorCode) {
            30 -> {}
            TEMPORARILY_SUSPENDED.code -> {
                logOut()
                interceptorModalRepository.onModalHandled()
            }
            // Any code outside this list, including unknown ones, closes the activity. Codes in
            // the list fall through to the empty branch.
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
     * Only the Profile branch changes bottom navigation selection. The other items leave the
     * selection as it was.
     */
    private fun navClickHandler(event: TopItem) = viewModelScope.launch {
        when (event) {
            is TopItem.Profile -> {
                setState {
                    copy(
                        bottomNavItems = withContext(dispatcherProvider.background()) {
                            bottomNavItems.map {
                                it.copy(isSelected = it.route == ProfileRoute)
                            }
                        },
                    )
                }
                // State is updated before navigating, and the click is tracked last.
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        ProfileRoute,
                    ),
                )
                trackNavClick(NavClickEvent.PROFILE_PRESSED)
            }
            is TopItem.Settings -> {
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        SettingsRoute,
                    ),
                )
                trackNavClick(NavClickEvent.SETTINGS_PRESSED)
            }
            is TopItem.Notifications -> {
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        NotificationsRoute,
                    ),
                )
                trackNavClick(NavClickEvent.NOTIFICATIONS_PRESSED)
            }
            is TopItem.MyRewards -> {
                emitEffect(
                    NavigationAction.RouteNavigation.NavigateAndPopUpToStartDestination(
                        MyRewardsRoute,
                    ),
                )
                trackNavClick(NavClickEvent.MY_REWARDS_PRESSED)
            }
        }
    }

    /**
     * Turns an ApiError into a navigation effect. The global_error event is tracked after every
     * branch, whatever the code.
     */
    private fun statusDialogHandler(apiError: ApiError) = viewModelScope.launch {
        val errorCode = ErrorCode.fromCode(apiError.code)
        if (ErrorCode.isAccountRestricted(errorCode) ||
            ErrorCode.isAgeUnknown(errorCode)
        ) {
            // Only restricted or age-unknown codes send Status. The value is errorCode.toString(),
            // not the numeric code. If J returns null, nothing is sent.
            CleverTapAPI.J(application)?.x0(mapOf(Pair("Status", errorCode.toString())))
        }
        when (errorCode) {
            // Hard update opens its own route instead of a dialog, so no request code is attached.
            HARD_UPDATE -> emitEffect(
                effect = NavigationAction.RouteNavigation.ToRoute(
                route = ForceUpdateRoute,
            ))
            // Account-restriction dialogs are the only ones with an icon, bold content, extra HTML
            // and a custom button text.
            BANNED,
            TEMPORARILY_SUSPENDED,
            UNAUTHORIZED,
            GEO_RESTRICTED,
            -> {
                val data = CosmicDialogData(
                    title = CosmicDialogTextValue.Res(errorCode.titleRes),
                    content = errorCode.messageRes,
                    icon = errorCode.iconRes,
                    contentHtml = errorCode.extraRes,
                    hasIconError = false,
                    hasContentBold = true,
                    buttonText = errorCode.actionRes,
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
            // Only title and content are set here, so every other CosmicDialogData field keeps its
            // default.
            UNDERAGE,
            AGE_UNKNOWN,
            -> {
                val data = CosmicDialogData(
                    title = CosmicDialogTextValue.Res(errorCode.titleRes),
                    content = errorCode.messageRes,
                    hasIconError = false,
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
            // Unlike the age dialogs, this one sets isCBorder.
            REINSTALL -> {
                // handle re-install error
                val data = CosmicDialogData(
                    title = CosmicDialogTextValue.Res(errorCode.titleRes),
                    content = errorCode.messageRes,
                    hasIconError = false,
                    isCBorder = true,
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
                    title = CosmicDialogTextValue.Res(errorCode.titleRes),
                    content = errorCode.messageRes,
                    isCBorder = true,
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
            event = "global_error",
            params = mapOf(
                "modal_message" to apiError,
                "error_name" to errorCode.name,
            ),
        )
    }

    /**
     * Delegates entirely to ProfileRepository.refresh.
     */
    private suspend fun refreshJob() {
        profileRepository.refresh()
    }

}
