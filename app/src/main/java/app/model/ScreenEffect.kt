/*
 * One-off screen events: a load or set-avatar failure, or navigating up noting whether the avatar
 * changed.
 */
package app.model

import app.mvi.PhoneVerificationAction

sealed class ScreenEffect : PhoneVerificationAction {

    data object ShowLoadError : ScreenEffect()

    data class NavigateUp(val isAvatarChanged: Boolean) : ScreenEffect()

    data object ShowSetAvatarError : ScreenEffect()
}
