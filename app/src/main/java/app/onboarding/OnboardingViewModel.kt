/*
 * Drives an onboarding flow through demographics, terms and conditions, and a finished step,
 * turning UI events into state updates and one-shot effects. On creation it reads whether the user
 * is new, then picks the starting step from stored gender and birthday, the cached profile and
 * whether the terms are accepted. Forward and back events launch coroutines that choose the next
 * step and pass it to setCurrentStep, which either publishes the step or posts a close or
 * open-home effect. Most transitions also send analytics events.
 */
package app.onboarding

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsProvider
import analytics.EventTracker
import app.auth.ProfileRepository
import app.featureflag.FeatureFlagManager
import app.legal.TermsRepository
import app.mvi.StatefulViewModel
import app.onboarding.OnboardingUiState.OnboardingStep
import app.session.SessionManager
import session.TokenDao
import app.ui.util.canPostNotifications
import app.util.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    private val app: Application,
    private val termsRepository: TermsRepository,
    private val tokenDao: TokenDao,
    private val profileRepository: ProfileRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
    featureFlagManager: FeatureFlagManager,
    private val userSession: SessionManager,
) : StatefulViewModel<OnboardingUiState, OnboardingEffect>(savedStateHandler) {

    /**
     * Set once in init on the io dispatcher; until that read finishes it stays false, so anything
     * that runs earlier treats the user as returning.
     */
    private var isNewUser: Boolean = false

    /**
     * Read once, on first use. When true, stored gender and birthday are enough for
     * isProfileComplete, and setCurrentStep closes onboarding at the finished step even for a new
     * user.
     */
    private val isEligible by lazy {
        FeatureFlags.isEnabled()
    }

    /**
     * Cached on first access; when true, reaching the finished step can open home after loading
     * user data instead of only closing onboarding.
     */
    private val isNewOnboardingEnabled by lazy {
        featureFlagManager.isLanraTixEnabled()
    }

    override fun createInitialState(): OnboardingUiState = OnboardingUiState()

    init {
        // The new-user flag is read before refreshStep starts, so setCurrentStep copies the loaded
        // value into the state rather than the default false.
        viewModelScope.launch(dispatcherProvider.io) {
            isNewUser = tokenDao.isNewUser()
            refreshStep()
        }
    }

    fun onEvent(event: OnboardingEvent) {
        when (event) {
            is OnboardingEvent.MoveToNextStep -> {
                // A null step means the first step has not been resolved yet, so forward and back
                // events do nothing until it has.
                currentState.step?.run { advanceStep(this) }
            }

            is OnboardingEvent.MoveToPreviousStep -> {
                currentState.step?.run { moveToPreviousStep(this) }
            }

            is OnboardingEvent.MarkEffectAsConsumed -> {
                consumeEffect()
            }

            is OnboardingEvent.HideQuitOnboardingConfirmationDialog ->
                setState {
                    copy(showQuitDialog = false)
                }

            is OnboardingEvent.SetOnboardingDestination -> {
                // Re-resolves only once a step exists; before that, the refresh started in init
                // sets the first step.
                if (currentState.step != null) {
                    refreshStep()
                }
            }

            is OnboardingEvent.QuitOnboarding -> {
                eventTracker.trackEvent("quit_onboarding_clicked")
                emitEffect(OnboardingEffect.Quit)
            }

            is OnboardingEvent.OnNotificationPermissionHandled -> {
                // On the terms step a permission answer counts as finishing and triggers a fresh
                // step resolution; the response itself is tracked whatever the step.
                if (currentState.step == OnboardingStep.TERMS_AND_CONDITIONS) {
                    eventTracker.trackEvent(
                        eventName = "onboarding_complete",
                        params = mapOf("isNewUser" to isNewUser),
                        eventTargetList = listOf(
                            AnalyticsProvider.FIREBASE_ANALYTICS,
                            AnalyticsProvider.INSTALLATION_CREDIT,
                            AnalyticsProvider.CLEVERTAP_ANALYTICS
                        )
                    )
                    // resolveStepFor is a suspend function, so it needs a coroutine; its DAO reads
                    // switch to the io dispatcher inside isProfileComplete.
                    viewModelScope.launch {
                        setCurrentStep(resolveStepFor())
                    }
                }

                eventTracker.trackEvent(
                    eventName = "system_notification_permission_prompt_response",
                    params = mapOf(
                        "isGranted" to event.isGranted
                    ),
                    eventTargetList = listOf(
                        AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS
                    )
                )
            }
        }
    }

    private fun advanceStep(step: OnboardingStep) = viewModelScope.launch(dispatcherProvider.io) {
        when (step) {
            // With the flag on, home opens only if loadUserData returns true; in every other case
            // onboarding just closes.
            OnboardingStep.ONBOARDING_FINISHED -> {
                if (!isNewOnboardingEnabled) {
                    postEffect(OnboardingEffect.CloseOnboarding)
                } else if (userSession.loadUserData()) {
                    postEffect(OnboardingEffect.OpenHome)
                } else {
                    postEffect(OnboardingEffect.CloseOnboarding)
                }
            }

            // Demographics skips the terms screen when the terms are already accepted.
            OnboardingStep.DEMOGRAPHICS -> {
                if (termsRepository.isTermsAccepted()) {
                    setCurrentStep(OnboardingStep.ONBOARDING_FINISHED)
                } else {
                    setCurrentStep(OnboardingStep.TERMS_AND_CONDITIONS)
                }
            }

            else -> {
                // Here the step is terms and conditions. With notifications allowed it finishes.
                // Without them it requests permission and keeps the current step;
                // OnNotificationPermissionHandled then moves on.
                if (step == OnboardingStep.TERMS_AND_CONDITIONS && app.canPostNotifications()) {
                    if (isNewUser) {
                        eventTracker.trackEvent(
                            eventName = "onboarding_complete",
                            params = mapOf("isNewUser" to true),
                            eventTargetList = listOf(
                                AnalyticsProvider.FIREBASE_ANALYTICS,
                                AnalyticsProvider.INSTALLATION_CREDIT,
                                AnalyticsProvider.CLEVERTAP_ANALYTICS
                            )
                        )
                    }
                    setCurrentStep(OnboardingStep.ONBOARDING_FINISHED)
                } else if (!app.canPostNotifications()) {
                    postEffect(OnboardingEffect.RequestNotificationPermission)
                    eventTracker.trackEvent(
                        "system_notification_permission_prompt",
                        eventTargetList = listOf(
                            AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS
                        )
                    )
                } else {
                    setCurrentStep(OnboardingStep.ONBOARDING_FINISHED)
                }
            }
        }
    }

    /**
     * Only terms and conditions has an earlier step, demographics, and only while the profile is
     * incomplete. For example, terms with a complete profile yields null, so the quit dialog
     * appears.
     */
    private fun moveToPreviousStep(step: OnboardingStep) =
        viewModelScope.launch(dispatcherProvider.default) {
            val previousStep = when (step) {
                OnboardingStep.TERMS_AND_CONDITIONS ->
                    if (isProfileComplete()) null else OnboardingStep.DEMOGRAPHICS

                else -> null
            }

            // Logged before the move, with the step name or a fixed label when the dialog will be
            // shown.
            logPreviousStep(previousStep)

            // A returning user always gets the quit dialog, even when demographics would be the
            // earlier step.
            if (previousStep != null && isNewUser) {
                trackScreenView(previousStep)
                setState { copy(step = previousStep) }
            } else {
                // No earlier step to go back to: ask whether to quit onboarding
                setState { copy(showQuitDialog = true) }
            }
        }

    private fun refreshStep() = viewModelScope.launch(dispatcherProvider.default) {
        setCurrentStep(resolveStepFor())
    }

    /**
     * Demographics is shown while the profile is incomplete,
     * then terms and conditions until they are accepted.
     */
    private suspend fun resolveStepFor(): OnboardingStep {
        // Example: gender and birthday stored with terms not accepted gives TERMS_AND_CONDITIONS;
        // a missing birthday gives DEMOGRAPHICS whatever the terms state.
        if (!isProfileComplete()) {
            return OnboardingStep.DEMOGRAPHICS
        }
        return if (termsRepository.isTermsAccepted()) {
            OnboardingStep.ONBOARDING_FINISHED
        } else {
            OnboardingStep.TERMS_AND_CONDITIONS
        }
    }

    private suspend fun isProfileComplete(): Boolean = withContext(dispatcherProvider.io) {
        // Missing gender or birthday makes the profile incomplete whatever the flags say; with
        // both stored, eligibility or a cached profile completes it.
        if (tokenDao.getUserGender() == null || tokenDao.getUserBirthday() == null) {
            false
        } else {
            isEligible || profileRepository.getCachedProfile() != null
        }
    }

    private fun setCurrentStep(step: OnboardingStep) = viewModelScope.launch(dispatcherProvider.main) {
        // loadUserData is called only when the step is finished and the flag is on, because the &&
        // conditions stop at the first false one.
        if (step == OnboardingStep.ONBOARDING_FINISHED && isNewOnboardingEnabled &&
            userSession.loadUserData()
        ) {
            postEffect(OnboardingEffect.OpenHome)
            return@launch
        }

        // Example: a new, non-eligible user who finishes is shown the finished step as a screen
        // instead of having onboarding closed.
        if (step == OnboardingStep.ONBOARDING_FINISHED && (!isNewUser || isEligible)) {
            postEffect(OnboardingEffect.CloseOnboarding)
        } else {
            trackScreenView(step)
            setState {
                copy(
                    step = step,
                    isNewUser = this@OnboardingViewModel.isNewUser,
                )
            }
        }
    }

    private fun logPreviousStep(step: OnboardingStep?) {
        eventTracker.trackEvent(
            "onboarding_move_to_previous_step",
            mapOf(
                "isNewUser" to isNewUser,
                "previous_step" to (step?.name ?: "quit_onboarding_dialog_shown")
            )
        )
    }

    /**
     * Sends the enum name with "v2" appended, such as "DEMOGRAPHICSv2", plus a fixed screen class;
     * the when covers all three steps, so adding a step forces a new entry here.
     */
    private fun trackScreenView(step: OnboardingStep) {
        val screenClass = when (step) {
            OnboardingStep.DEMOGRAPHICS -> "DemographicsScreen"
            OnboardingStep.TERMS_AND_CONDITIONS -> "TermsAndConditionsScreen"
            OnboardingStep.ONBOARDING_FINISHED -> "OnboardingCompleteScreen"
        }
        eventTracker.logScreenView(step.name + "v2", screenClass)
    }
}
