/*
 * Account-setting events that also serve as phone-verification actions, each carrying an isLoading
 * flag that defaults to false.
 */
package app.settings

import androidx.annotation.StringRes
import app.mvi.PhoneVerificationAction

sealed class AccountSettingsEvent(val isLoading: Boolean = false) : PhoneVerificationAction {
    data object AccountDeleted : AccountSettingsEvent()
    /**
     * Every deletion subtype, including failures, reports isLoading true.
     */
    sealed class AccountDeletion : AccountSettingsEvent(isLoading = true) {
        data class AccountDeleteFailed(@StringRes val stringRes: Int) : AccountDeletion()
    }
    data class ToggleTrackingServiceState(val start: Boolean) : AccountSettingsEvent(isLoading = false)
}
