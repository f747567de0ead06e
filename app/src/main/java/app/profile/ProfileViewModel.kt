/*
 * Backs the profile screen by merging its own mutable state with the repository's profile and
 * earnings streams into one StateFlow. UI events either emit a navigation effect, clear the
 * current effect or trigger a profile refresh. When the referral feature flag is on, init marks
 * the referral section visible and then builds an AppsFlyer invite link in the background, writing
 * it into state only if generation succeeds. Because stateFlow is declared before init, the
 * combine is already set up when init first calls setState.
 */
package app.profile

import logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import analytics.EventTracker
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.EarningsRepository
import app.auth.ProfileRepository
import app.featureflag.FeatureFlagManager
import app.mvi.StatefulViewModel
import app.navigation2.AvatarRoute
import app.navigation2.CampaignDetailsRoute
import app.navigation2.EarningsRoute
import app.profile.ProfileEvent.MarkEffectAsConsumed
import app.profile.ProfileEvent.OnAvatarClicked
import app.profile.ProfileEvent.OnCampaignClicked
import app.profile.ProfileEvent.ReloadAccount
import app.profile.ProfileEvent.SeeAllEarnings
import app.util.DispatcherProvider
import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import session.TokenDao

@HiltViewModel
internal class ProfileViewModel @Inject constructor(
      savedStateHandler: SavedStateHandle,
      eventTracker: EventTracker,
      earningsRepository: EarningsRepository,
      private val profileRepository: ProfileRepository,
      private val tokenDao: TokenDao,
      private val application: Application,
      private val dispatcher: DispatcherProvider,
      featureFlagManager: FeatureFlagManager,
      started: SharingStarted,
) : StatefulViewModel<ProfileUiState, ProfileNavigation>(savedStateHandler) {
      /**
       * Recomputes on each emission from any of the three sources. The account and earnings always
       * overwrite those fields, while other fields come from mutableState. Only the first three
       * earnings are kept, so a list of 5 shows 3. The see-all flag is false whenever the account
       * is null.
       */
      override val stateFlow: StateFlow<ProfileUiState> =
            combine(
                  mutableState,
                  profileRepository.observeProfileState(),
                  earningsRepository.observeEarnings(),
            ) { currentState, account, earnings ->
                  currentState.copy(
                        profile = account,
                        userEarnings = earnings.take(3),
                        showEarningsSeeAll = account?.hasMoreEarnings ?: false,
                  )
            }.flowOn(dispatcher.default)
                  .stateIn(
                        started = started,
                  )

      init {
            // Visibility is set before the link request starts, so the section can appear before
            // any link is stored.
            if (featureFlagManager.shouldShowReferralLink()) {
                  setState {
                        withShareEnabled()
                  }

                  generateReferralLink()
            }

            // Logged once per ViewModel instance, not on every recomposition.
            eventTracker.logScreenView("Profile", "ProfileFragment")
      }

      override fun createInitialState(): ProfileUiState = ProfileUiState()

      fun onEvent(event: ProfileEvent) {
            // A null avatar navigates with id 0, and the campaign id is passed to the route as a
            // string.
            when (event) {
                  is OnAvatarClicked ->
                        emitEffect(ProfileNavigation.Navigate(directions = AvatarRoute(event.avatar?.id ?: 0)))

                  is OnCampaignClicked ->
                        emitEffect(ProfileNavigation.Navigate(directions = CampaignDetailsRoute(event.campaignId.toString())))

                  // Refresh results are not read here; updated data reaches the UI through
                  // observeProfileState in stateFlow.
                  ReloadAccount -> viewModelScope.launch {
                        profileRepository.refresh()
                  }

                  MarkEffectAsConsumed -> clearEffect()
                  SeeAllEarnings -> emitEffect(ProfileNavigation.Navigate(directions = EarningsRoute))
            }
      }

      companion object

      private fun generateReferralLink() {
            viewModelScope.launch(dispatcher.io) {
                  val generator = ShareInviteHelper.generateInviteUrl(application)
                  // The user id serves as the referral code. When it is null, both tracking
                  // parameters are skipped and a link is still generated without them.
                  val referralCode = tokenDao.getUserId()

                  referralCode?.let {
                        generator.addParameter("deep_link_sub2", referralCode)
                        generator.addParameter("af_sub1", referralCode)
                  }

                  generator.apply {
                        setCampaign("user_referral")
                        setChannel("mobile_share")
                        generateLink(
                              application,
                              object : LinkGenerator.ResponseListener {
                                    // Only a successful response stores the link.
                                    override fun onResponse(oneLinkUrl: String) {
                                          setState {
                                                withReferralLink(oneLinkUrl)
                                          }
                                    }

                                    // On failure the error is only logged, so state keeps the link
                                    // section visible with no generated link.
                                    override fun onResponseError(message: String) {
                                          Logger.recordException(RuntimeException("Error generating referral link: $message"))
                                    }
                              },
                        )
                  }
            }
      }

      private fun ProfileUiState.withShareEnabled(): ProfileUiState =
            copy(
                  isReferralLinkVisible = true,
            )

      private fun ProfileUiState.withReferralLink(link: String): ProfileUiState =
            copy(
                  referralLink = link,
            )
}
