/*
 * Drives the campaigns discovery screen by holding a CampaignsMainDiscoveryState and emitting
 * one-off ViewEffects through BaseViewModel's setState and sendEffect. On creation it loads
 * campaign groups, the bonus description, tracking and bonus flags, and optionally user bonuses,
 * then marks the login check and session as started. UI input arrives through onEvent, which
 * routes each AvatarEvent to a private handler. Network work runs in viewModelScope coroutines;
 * the campaign and claim calls reset loadingState to NO_LOADING on both success and failure.
 * Analytics go to eventTracker with a per-event list of destinations.
 */
package com.seldara.cosmicrewards.feature.campaigns.campaignMainDiscovery

import a8.isEnabled
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import d6.EarningsRepository
import d6.LoginRepository
import d8.Campaign
import d8.CampaignsGroup
import d8.CampaignsGroupType
import dagger.hilt.android.lifecycle.HiltViewModel
import h9.CampaignsMainDiscoveryState
import h9.LoadingState
import i6.UserBonusesRepository
import j6.Result
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m8.BaseViewModel
import m8.ViewEffect
import p6.TrackingHelper
import pr.AppLogger
import s8.AnalyticsDestination
import s8.EventTracker
import y7.GetCampaignsGroupsUseCase
import z7.FeatureFlagManager
import z8.DispatcherProvider

@HiltViewModel
class CampaignsMainDiscoveryViewModel @Inject constructor(
  savedStateHandler: SavedStateHandle,
  private val getCampaignsGroupsUseCase: GetCampaignsGroupsUseCase,
  private val userBonusesRepository: UserBonusesRepository,
  private val loginRepository: LoginRepository,
  private val earningsRepository: EarningsRepository,
  private val eventTracker: EventTracker,
  private val featureFlag: FeatureFlagManager,
  private val app: Application,
  private val dispatcherProvider: DispatcherProvider,
) : BaseViewModel<CampaignsMainDiscoveryState, ViewEffect>(savedStateHandler) {

  override fun createInitialState() = CampaignsMainDiscoveryState()

  /**
   * Read once on first access and cached for the view model's lifetime, so later flag changes are
   * not seen; both loadBonuses and updateFlags depend on it. It is declared above init so its
   * delegate exists when init runs; moving it below would break those calls.
   */
  private val isBonusFeatureEnabled: Boolean by lazy {
    featureFlag.userBonusesFlag().isEnabled()
  }

  init {
    // loadCampaigns sets LOADING_CAMPAIGNS synchronously before launching, so the first state the
    // UI observes is already loading.
    loadCampaigns()
    loadBonuses()
    updateFlags()
    // This is a separate flag from userBonusesFlag, which gates the bonus description and
    // showBonuses.
    if (featureFlag.bonusFlag().value()) {
      loadUserBonuses()
    }
    // Launched so init does not wait for these repository calls.
    viewModelScope.launch {
      loginRepository.setLoginCheckDone(true)
      loginRepository.setSessionStarted(true)
    }
  }

  /**
   * Single entry point for UI input; each branch either updates state directly or delegates to a
   * private handler.
   */
  fun onEvent(event: AvatarEvent) {
    when (event) {
      AvatarEvent.Refresh -> refresh()
      AvatarEvent.LoadCampaigns -> loadCampaigns()
      AvatarEvent.ResetState -> resetState()
      is AvatarEvent.CategoryPressed -> onCategoryPressed(event.group)
      is AvatarEvent.CampaignPressed -> onCampaignPressed(event.campaign)
      AvatarEvent.ScreenViewed -> logScreenView()
      AvatarEvent.FtueCompleted -> onFtueCompleted()
      AvatarEvent.ShowFirstAvailableOffer -> showFirstAvailableOffer()
      is AvatarEvent.ClaimBonus -> claimBonus(event.bonusId)
      is AvatarEvent.SetOfferVisible -> setState { copy(showFirstAvailableOffer = event.visible) }
    }
  }

  /**
   * Both outcomes clear the loading state and hide the offer; only a failure emits ClaimFailed,
   * carrying the id so the UI knows which bonus failed.
   */
  private fun claimBonus(bonusId: String) = viewModelScope.launch {
    setState { copy(loadingState = LoadingState.LOADING_CLAIM_PENDING_BONUS) }
    val result = earningsRepository.claimBonus(bonusId)
    when (result) {
      is Result.Success -> {
        setState { copy(loadingState = LoadingState.NO_LOADING, showFirstAvailableOffer = false) }
      }
      is Result.Failure -> {
        setState { copy(loadingState = LoadingState.NO_LOADING, showFirstAvailableOffer = false) }
        sendEffect(AvatarEffect.ClaimFailed(bonusId))
      }
    }
  }

  /**
   * Clears stored tracking data and mirrors that in state, so isTrackingEnabled stays false until
   * updateFlags runs again.
   */
  private fun resetState() {
    TrackingHelper.clear(app)
    setState {
      copy(isTrackingEnabled = false)
    }
  }

  private fun loadCampaigns() {
    setState { copy(loadingState = LoadingState.LOADING_CAMPAIGNS) }
    AppLogger.log("new_home: Call started")
    viewModelScope.launch {
      getCampaignsGroupsUseCase.execute().also { response ->
        when (response) {
          is Result.Success -> {
            AppLogger.log("new_home: Call success")
            // Destructures the success value into the first two groups, kept separately, and the
            // list of remaining groups.
            val (firstGroup, secondGroup, campaignsGroups) = response.value
            setState {
              copy(
                firstGroup = firstGroup,
                secondGroup = secondGroup,
                campaignsGroups = campaignsGroups.toImmutableList(),
                loadingState = LoadingState.NO_LOADING
              )
            }
            // Runs after state is set and launches its own coroutine, so analytics do not delay
            // the UI update.
            trackLoadedCampaigns(campaignsGroups)
          }
          is Result.Failure -> {
            AppLogger.log("new_home: Call error")
            setState { copy(loadingState = LoadingState.NO_LOADING) }
            // Cancelled calls end silently; any other failure shows an error, and loading is
            // cleared in both cases.
            if(!Result.isCancelled(response)) sendEffect(AvatarEffect.ShowError)
          }
        }
      }
    }
  }

  private fun loadBonuses() {
    // With the feature off, no request is made and description keeps its initial value.
    if (isBonusFeatureEnabled.not()) return
    viewModelScope.launch {
      userBonusesRepository.getBonuses().also { response ->
        if (response !is Result.Success) return@also
        // Turns the two-character sequence backslash-n into a real line break, e.g. "Earn\nmore"
        // with a literal backslash becomes two lines.
        val newText = response.value.text.replace("\\n", "\n")
        setState { copy(description = response.value.copy(text = newText)) }
      }
    }
  }

  private fun showFirstAvailableOffer() {
    viewModelScope.launch {
      earningsRepository.getFeaturedCampaigns().also { response ->
        if (response is Result.Failure) AppLogger.error(response.exception)
        else if (response is Result.Success) {
          // Picks the first featured campaign whose badge is visible; a null badge counts as not
          // visible.
          val unseenOffer = response.value.firstOrNull { it.badge?.isVisible == true }
          // If no campaign matches, state is left unchanged, so no offer is shown.
          if (unseenOffer != null) setState {
            copy(
              showFirstAvailableOffer = true,
              firstAvailableOffer = unseenOffer,
              loadingState = LoadingState.NO_LOADING
            )
          }
        }
      }
    }
  }

  /**
   * Runs on the IO dispatcher; getOrNull turns a failure into null, which clears bonusInfo rather
   * than keeping an older value.
   */
  private fun loadUserBonuses() = viewModelScope.launch(dispatcherProvider.io()) {
    val bonusInfo = userBonusesRepository.getUserBonuses().getOrNull()
    setState { copy(bonusInfo = bonusInfo) }
  }

  /**
   * Screen tracking is forced onto the main dispatcher.
   */
  private fun logScreenView() = viewModelScope.launch(Dispatchers.Main) {
    eventTracker.trackScreen(
      "Discovery",
      "CampaignsMainDiscoveryFragment",
    )
  }

  private fun onCampaignPressed(campaign: Campaign) {
    // Navigation is sent before the two analytics calls; the first logs the campaign id as a Long,
    // the second passes it unconverted.
    sendEffect(AvatarEffect.OpenCampaign(campaign.id))
    eventTracker.track(
      name = AnalyticsEvent.CAMPAIGN_PRESSED.eventName,
      params = mapOf(
        "campaign_id" to campaign.id.toLong(),
        "game_package" to campaign.game.packageName
      ),
      destinations = listOf(AnalyticsDestination.FIREBASE_ANALYTICS)
    )
    eventTracker.track(
      name = AnalyticsEvent.CAMPAIGN_CLICK.eventName,
      params = mapOf(
        "game_id" to campaign.game.id.toString(),
        "campaign_id" to campaign.id,
        "click_id" to ""
      ),
      destinations = listOf(
        AnalyticsDestination.FIREBASE_ANALYTICS,
        AnalyticsDestination.INSTALLATION_CREDIT,
        AnalyticsDestination.AB_TESTING,
        AnalyticsDestination.CLEVERTAP_ANALYTICS,
      )
    )
  }

  private fun onFtueCompleted() {
    // Hides the bonus onboarding and records completion.
    setState { copy(showBonuses = false) }
    eventTracker.track(AnalyticsEvent.FTUE_COMPLETED.eventName)
  }

  private fun onCategoryPressed(campaignsGroup: CampaignsGroup) {
    // RECENTLY_PLAYED groups open My Games and log CATEGORY_MY_GAMES; any other type opens the
    // category by id and logs CATEGORY_VIEW_ALL.
    val eventDataPairs = if (campaignsGroup.type == CampaignsGroupType.RECENTLY_PLAYED)
      AvatarEffect.OpenMyGames to AnalyticsEvent.CATEGORY_MY_GAMES
    else
      AvatarEffect.OpenCategory(campaignsGroup.id) to AnalyticsEvent.CATEGORY_VIEW_ALL

    sendEffect(eventDataPairs.first)
    eventTracker.track(
      name = eventDataPairs.second.eventName,
      params = mapOf(
        "category_id" to campaignsGroup.id,
        "category_name" to campaignsGroup.name
      ),
      destinations = listOf(AnalyticsDestination.FIREBASE_ANALYTICS)
    )
  }

  private fun updateFlags() {
    setState {
      // showBonuses is true only for logged-out users with the bonus feature on; a logged-in user
      // gets false regardless of the flag.
      copy(
        isTrackingEnabled = TrackingHelper.isTrackingEnabled(app),
        showBonuses = !loginRepository.isLoggedIn() && isBonusFeatureEnabled
      )
    }
  }

  /**
   * Flattens every group's campaigns into one list on the IO dispatcher; e.g. group A with two
   * campaigns and B with one gives three campaign and app ids, and group names sent quoted as 'A'
   * and 'B'.
   */
  private fun trackLoadedCampaigns(campaignsGroups: List<CampaignsGroup>) = viewModelScope.launch(dispatcherProvider.io()) {
    val campaigns = ArrayList<Campaign>()
    campaignsGroups.forEach { campaigns.addAll(it.campaigns) } // Collects all campaigns from all groups into one list.
    val campaignsAnalytics = mapOf(
      "campaign_id" to campaigns.map { it.id },
      "app_id" to campaigns.map { it.game.id },
      "group" to campaignsGroups.map { "'${it.name}'" },
    )
    eventTracker.track(
      name = AnalyticsEvent.MAIN_DISCOVERY_LOADED.eventName,
      params = campaignsAnalytics,
      destinations = listOf(AnalyticsDestination.FIREBASE_ANALYTICS, AnalyticsDestination.INSTALLATION_CREDIT)
    )
  }

  /**
   * Maps each internal event to the name string sent to eventTracker.
   */
  private enum class AnalyticsEvent(val eventName: String) {
    CAMPAIGN_PRESSED("click_offer_click"),
    CAMPAIGN_CLICK("campaign_click"),
    CATEGORY_VIEW_ALL("category_view_all_id"),
    CATEGORY_MY_GAMES("category_my_games"),
    MAIN_DISCOVERY_LOADED("campaign_main_discovery_loaded"),
    FTUE_COMPLETED("click_ftue_tutorial_completed"),
  }
}
