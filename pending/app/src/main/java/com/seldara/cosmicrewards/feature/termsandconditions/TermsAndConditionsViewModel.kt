/*
 * Drives the terms screen: it fetches the terms text when created, keeps the text, the isAccepted
 * flag and decline-dialog visibility in TermsState, and turns events from onEvent into state
 * updates, one-shot AvatarEvent emissions and analytics logs.
 */
package com.seldara.cosmicrewards.feature.termsandconditions

import analytics.EventTracker
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dao.TokenDao
import flags.AppFlags
import kotlinx.coroutines.launch
import network.NetworkMonitor
import results.Result
import state.TermsState
import terms.TermsRepository
import viewmodel.BaseViewModel

class TermsAndConditionsViewModel(
    savedStateHandler: SavedStateHandle,
    private val app: Application,
    private val termsRepository: TermsRepository,
    private val tokenDao: TokenDao,
    private val eventTracker: EventTracker,
) : BaseViewModel<TermsState>(savedStateHandler) {

    override fun createInitialState(): TermsState = TermsState()

    fun onEvent(event: GiftCardEvent) {
        when (event) {
            GiftCardEvent.LoadTerms -> loadTerms()
            GiftCardEvent.AcceptTerms -> acceptTerms()
            GiftCardEvent.ShowDeclineDialog ->  showDeclineDialog()
            GiftCardEvent.HideDeclineDialog -> hideDeclineDialog()
            GiftCardEvent.QuitApp ->  quitApp()
            GiftCardEvent.Dismiss -> dismiss()
        }
    }

    /**
     * Runs loadTerms once per ViewModel instance; a LoadTerms event from onEvent can fetch again.
     */
    init {
        loadTerms()
    }

    private fun acceptTerms() {
        // When online or when AppFlags.isDebug is true, having both a token and a user id emits
        // Proceed and missing either emits Pending; offline outside debug emits Skip, and
        // terms_accepted is logged in every case after the emit.
        if (NetworkMonitor.isOnline(app) || AppFlags.isDebug(app)) {
            if (tokenDao.getToken() != null && tokenDao.getUserId() != null) {
                emit(AvatarEvent.Proceed)
            } else {
                emit(AvatarEvent.Pending)
            }
        } else {
            emit(AvatarEvent.Skip)
        }
        eventTracker.logEvent("terms_accepted")
    }

    private fun quitApp() {
        eventTracker.logEvent("on_quit_app")
        emit(AvatarEvent.Quit)
    }

    private fun loadTerms() {
        viewModelScope.launch {
            // isAccepted is true while the fetch runs; success and unrecoverable failure reset it
            // to false, while a recoverable failure leaves it true and emits nothing.
            setState { copy(isAccepted = true) }
            when (val result = termsRepository.fetchTerms()) {
                is Result.Success -> {
                    // Newlines become <br>, so "a\nb" is stored as "a<br>b".
                    setState {
                       this.copy(
                            termsText = result.data.text.replace("\n", "<br>"),
                            isAccepted = false,
                        )
                    }
                }

                is Result.Failure -> {
                    if (!Result.isRecoverable(result)) {
                        setState { copy(isAccepted = false) }
                        emit(AvatarEvent.Error)
                    }
                }
            }
        }
    }

    private fun showDeclineDialog() {
        eventTracker.logEvent("show_terms_decline_dialog")
        setState { copy(showDeclineDialog = true) }
    }

    private fun hideDeclineDialog() {
        eventTracker.logEvent("hide_terms_decline_dialog")
        setState { copy(showDeclineDialog = false) }
    }

}
