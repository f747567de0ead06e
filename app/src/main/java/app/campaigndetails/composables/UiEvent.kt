/*
 * Defines the closed set of events the campaign details screen can send: lifecycle signals,
 * clicks, error reports and FTUE steps. Object events carry nothing, while class events carry a
 * URL, URI, step or opt-out flag.
 */
package app.campaigndetails.composables

sealed interface UiEvent {

    data class TrackFtueStep(val ftueStep: FtueStep) : UiEvent

    data object HidePermissionsDialog : UiEvent

    data object OnNextFtueStep : UiEvent

    data object RetryLoadGameData : UiEvent

    data object OnLaunchStoreError : UiEvent

    data object OnOpenLinkError : UiEvent

    data object OnScreenView : UiEvent

    data object OnResume : UiEvent

    data object OnPause : UiEvent

    data object OnLaunchPermissionClicked : UiEvent

    data class OnRepeatableGoalLinkClicked(val uri: String) : UiEvent

    data class OpenLink(val url: String) : UiEvent

    /**
     * Defaults to false, so a plain launch click counts as not opting out of permissions.
     */
    data class OnLaunchGameClicked(val userOptOutOfPermissions: Boolean = false) : UiEvent

    data object MarkEffectAsConsumed : UiEvent

    data object OnFtueDismiss : UiEvent
}
