package app.termsandconditions

/** What the terms step asks of its view model. */
sealed interface TermsEvent {
    data object AcceptTermsAndConditions : TermsEvent
    data object DeclineButtonClicked : TermsEvent
    data object HideDeclineDialog : TermsEvent
    data object QuitApp : TermsEvent
    data class LogScreenView(val isShowing: Boolean) : TermsEvent
    data object ReloadTermsAndConditions : TermsEvent
    data object MarkEffectAsConsumed : TermsEvent
}
