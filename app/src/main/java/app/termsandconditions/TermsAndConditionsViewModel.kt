/*
 * Drives the terms-and-conditions screen. The view passes each TermsEvent to onEvent, which routes
 * it to a private handler. Each handler either changes UiState through setState or emits a
 * one-shot TermsEffect. Terms load when the view model is built and again on a reload request.
 * Accepting first fetches locking settings and then posts acceptance. Loading is switched on
 * before each network call and switched off on failure.
 */
package app.termsandconditions

import analytics.EventTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.common.ErrorMessage
import app.cyrenor.LanraTixSettingsUseCase
import app.featureflag.FeatureFlagManager
import app.legal.TermsRepository
import app.mode.ActionMode
import app.mvi.StatefulViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TermsAndConditionsViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    private val termsRepository: TermsRepository,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    private val sendLanraTixConfigUseCase: LanraTixSettingsUseCase
) : StatefulViewModel<
    UiState,
    TermsEffect
>(
    savedStateHandler,
) {

    companion object {}

    init {
        loadTerms()
    }

    // Only the onboarding experiment field is set here. The other fields keep UiState defaults, so
    // the screen starts with isLoading true and empty terms.
    override fun createInitialState(): UiState {
        return UiState(
            isShortenOnboardingFlowExperiment = featureFlagManager.getOnboardingFlow() == ActionMode.SHORTEN,
        )
    }

    private fun showDeclineDialog() {
        eventTracker.trackEvent("show_terms_decline_dialog")
        setState { copy(showDeclineDialog = true) }
    }

    private fun hideDeclineDialog() {
        eventTracker.trackEvent("hide_terms_decline_dialog")
        setState { copy(showDeclineDialog = false) }
    }

    private fun showLoading() = setState { copy(isLoading = true) }

    private fun hideLoading() = setState { copy(isLoading = false) }

    private fun loadTerms() {
        // The coroutine runs in viewModelScope, so it is cancelled with the view model. A reload
        // while a fetch is running starts a second, independent fetch.
        viewModelScope.launch {
            showLoading()
            // On success, the text and the cleared loading flag are set in one state update. On
            // failure, the screen offers a reload.
            when (val result = termsRepository.fetchTerms()) {
                is ApiResult.Success -> setState {
                    copy(
                        termsAndConditions = result.value.termsAndConditions,
                        isLoading = false
                    )
                }

                is ApiResult.ApiError -> {
                    // An API error changes no terms text: it clears loading and emits CloseScreen,
                    // so termsAndConditions keeps whatever value it had.
                    hideLoading()
                    emitEffect(TermsEffect.CloseScreen)
                }
            }
        }
    }

    // showLoading runs at once, before the coroutine starts, so loading is shown before either
    // network call begins.
    private fun acceptTerms() = showLoading().also {
        viewModelScope.launch {
            // Its result is not used, but it finishes before acceptance is posted. If it throws,
            // acceptTerms is never called.
            sendLanraTixConfigUseCase.fetchLockingSettings()
            when (termsRepository.acceptTerms()) {
                is ApiResult.ApiError -> {
                    hideLoading()
                    emitEffect(TermsEffect.ShowError(ErrorMessage.GENERIC_ERROR))
                }

                is ApiResult.Success -> {
                    // Success leaves isLoading true, and only the TermsAccepted effect signals the
                    // outcome.
                    emitEffect(TermsEffect.TermsAccepted)
                    eventTracker.trackEvent("terms_accepted")
                }
            }
        }
    }

    private fun onQuitApp() {
        eventTracker.trackEvent("on_quit_app")
        emitEffect(TermsEffect.QuitApp)
    }

    fun onEvent(event: TermsEvent) {
        when (event) {
            TermsEvent.AcceptTermsAndConditions -> acceptTerms()
            TermsEvent.DeclineButtonClicked -> showDeclineDialog()
            TermsEvent.HideDeclineDialog -> hideDeclineDialog()
            TermsEvent.QuitApp -> onQuitApp()
            is TermsEvent.LogScreenView -> if (event.isShowing) eventTracker.logScreenView(
                screenName = "TermsAndConditionsScreen",
                screenClass = "TermsAndConditionsScreen"
            )

            TermsEvent.ReloadTermsAndConditions -> loadTerms()
            TermsEvent.MarkEffectAsConsumed -> clearEffect()
        }
    }
}
