/*
 * Lists every action the terms view model handles. onEvent matches these cases exhaustively, so a
 * new case needs a branch there.
 */
package app.termsandconditions

sealed class TermsEvent {
    data object AcceptTermsAndConditions : TermsEvent()

    data object DeclineButtonClicked : TermsEvent()

    data object HideDeclineDialog : TermsEvent()

    data object QuitApp : TermsEvent()

    /**
     * isShowing true is logged as a screen view.
     */
    data class LogScreenView(val isShowing: Boolean) : TermsEvent()

    data object ReloadTermsAndConditions : TermsEvent()

    data object MarkEffectAsConsumed : TermsEvent()
}
