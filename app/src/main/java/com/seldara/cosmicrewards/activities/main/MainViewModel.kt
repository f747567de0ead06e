/*
 * Drives the main screen's startup and shared state. On creation it applies the saved or default
 * theme, identifies the user to the event tracker, logs an app-open event with feature-flag
 * values, and schedules a suppressed-campaigns worker when playtime is optional and the user is
 * logged in. Callers push tracking-service start or stop commands into a state flow, where null
 * means none is pending, and a collector clears it after acting. Permission checks run only when
 * an access token exists.
 */
package com.seldara.cosmicrewards.activities.main

import analytics.EventTracker
import android.app.Application
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.LoginRepository
import app.auth.ProfileRepository
import app.designsystem.utils.ThemeMode
import app.designsystem.utils.applyTheme
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.featureflag.FeatureFlagManager
import app.mode.EarningMode
import app.permissions2.hasUsageStatsAccess
import app.permissions2.PermissionStateManager
import app.prefs2.PreferencesStore
import app.settings.nightMode
import app.ui.util.canPostNotifications
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.workManager.UpdateSuppressedCampaignsWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.BuildConfigInfo
import session.TokenDao

@HiltViewModel
internal class MainViewModel @Inject constructor(
  private val app: Application,
  private val loginRepository: LoginRepository,
  private val profileRepository: ProfileRepository,
  private val tokenDao: TokenDao,
  private val dispatcherProvider: DispatcherProvider,
  private val featureFlagManager: FeatureFlagManager,
  private val eventTracker: EventTracker,
  private val buildConfigInfo: BuildConfigInfo,
) : AndroidViewModel(app) {
  //region State
  private val trackingCommandFlow = MutableStateFlow<TrackingServiceCommand?>(null)
  /**
   * A StateFlow conflates equal values, so setting the same command twice without clearing it to
   * null in between emits only once.
   */
  val trackingCommands: StateFlow<TrackingServiceCommand?> = trackingCommandFlow.asStateFlow()
  /**
   * Stays true until markNotFirstLaunch is called and lives as long as this ViewModel instance.
   */
  var firstLaunch = true
    private set
  //endregion

  //region Init
  init {
    applyStoredTheme()
    identifyUser()
    viewModelScope.launch { trackAppOpen() }

    // The worker is scheduled on every creation of this ViewModel that meets both conditions.
    if (featureFlagManager.getEarningMode() == EarningMode.PlaytimeOptional && isLoggedIn()) {
      UpdateSuppressedCampaignsWorker.schedule(app)
    }
  }
  //endregion

  //region Setup / Screen Method
  private fun isLoggedIn(): Boolean = loginRepository.isLoggedIn()
  private fun applyStoredTheme() =
    viewModelScope.launch(dispatcherProvider.io) {
      // Only the first boot gets the default dark theme and has it saved; later launches apply the
      // stored one.
      if (PreferencesStore.isFirstBoot(app)) {
        val defaultMode = ThemeMode.DARK

        // The surrounding coroutine runs on the io dispatcher, so applying the theme is moved to
        // the main dispatcher.
        withContext(dispatcherProvider.main) {
          defaultMode.applyTheme(context = app)
        }

        // Stored as its AppCompat night mode, the form Settings reads back.
        PreferencesStore.setDvcThemeMode(app, defaultMode.nightMode())
        // The first-boot flag is cleared only after the mode is saved, so a launch interrupted
        // earlier repeats the default path.
        PreferencesStore.setFirstBoot(app, false)
      } else {
        // Falls back to dark's night-mode value when nothing is stored, so a missing preference
        // still yields the dark theme.
        val storedMode = ThemeMode.fromInt(PreferencesStore.getDvcThemeMode(app, ThemeMode.DARK.nightMode()))
        withContext(dispatcherProvider.main) { storedMode.applyTheme(context = app) }
      }
    }

  private suspend fun trackAppOpen() {
    withContext(dispatcherProvider.io) {
      val profile = profileRepository.getCachedProfile()

      val attributes =
        mutableMapOf<String, Any>("stardust_balance" to (profile?.stardustLifetimeEarnings ?: "-"))
      // Drops flags whose value is null, because the attribute map holds non-null values; for
      // example {a=1, b=null} becomes {a=1}.
      val flagMap = featureFlagManager.fetchAllVariables().mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
      attributes.putAll(flagMap)

      eventTracker.apply {
        trackEvent("app_open", attributes)
        // Flag values become user attributes under the "ff" prefix, while the version code is set
        // without a prefix.
        setUserAttributes(flagMap, prefix = "ff")
        setUserAttributes(mapOf("version_code" to buildConfigInfo.versionCode))
      }
    }
  }
  //endregion

  //region Public Methods
  fun clearTrackingCommand() {
    trackingCommandFlow.value = null
  }

  fun markNotFirstLaunch() {
    firstLaunch = false
  }

  fun isOnboardingComplete(): Boolean = tokenDao.isOnboardingCompleted()

  fun identifyUser() {
    // Each id is passed on only when it is non-null, so a missing one leaves the tracker's earlier
    // value untouched.
    loginRepository.getEventTrackerInfo().run {
      userId?.let { eventTracker.setPlayerId(it) }
      deviceId?.let { eventTracker.setDeviceId(it) }
    }
  }

  fun setTrackingEnabled(enabled: Boolean) {
    val cmd =
      if (enabled) TrackingServiceCommand.StartTrackingService
      else TrackingServiceCommand.StopTrackingService

    trackingCommandFlow.value = cmd
  }

  fun requestPermissionChecks() =
    viewModelScope.launch {
      // Without an access token, no permission state is synced.
      if (tokenDao.getAccessToken() == null) return@launch

      PermissionStateManager.syncUsagePermission(
        enabled = app.hasUsageStatsAccess(),
        context = app,
        tracker = eventTracker,
      )
      PermissionStateManager.syncOverlayPermission(
        enabled = Settings.canDrawOverlays(app),
        context = app,
        tracker = eventTracker,
      )
      PermissionStateManager.syncNotificationPermission(
        enabled = app.canPostNotifications(),
        context = app,
        tracker = eventTracker,
      )
    }
  //endregion

  //region Nested Classes
  sealed class TrackingServiceCommand {
    data object StartTrackingService : TrackingServiceCommand()

    data object StopTrackingService : TrackingServiceCommand()
  }

  /**
   * Each constant carries the event name to track for a navigation click.
   */
  enum class NavClickEvent(val eventName: String) {
    MAIN_DISCOVERY_PRESSED("click_nav_app"),
    SHOP_PRESSED("click_nav_shop"),
    PROFILE_PRESSED("click_nav_profile"),
    MY_REWARDS_PRESSED("click_nav_my_rewards"),
    NOTIFICATIONS_PRESSED("click_nav_notifications"),
    SETTINGS_PRESSED("click_nav_settings"),
    TERMS_PRESSED("click_nav_terms"),
    DEBUG_PRESSED("click_nav_debug"),
    TUTORIAL_PRESSED("click_nav_ftue"),
    SUPPORT_PRESSED("click_nav_support"),
    PRIVACY_POLICY_PRESSED("click_nav_privacy_policy"),
  }
  //endregion
  companion object
}
