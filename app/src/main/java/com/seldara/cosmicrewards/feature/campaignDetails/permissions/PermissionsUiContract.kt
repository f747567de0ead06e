package com.seldara.cosmicrewards.feature.campaignDetails.permissions

import app.permissions.PermissionType

/** What the permissions screen sends its view model, and the effects it acts on. */
object PermissionsUiContract {

    sealed interface UiEvent {
        data object EarnMoreClicked : UiEvent
        data object EarnLessClicked : UiEvent
        data object OverlayResumed : UiEvent
        data object UsageResumed : UiEvent
        /** The screen showed (fromResume) or went from sight. */
        data class UsageAccessDialogDismissed(val fromResume: Boolean) : UiEvent
        data object EffectHandlerDisposed : UiEvent
    }

    sealed interface Effect {
        /** Open the settings page that grants [type]. */
        data class Launch(val type: PermissionType) : Effect
        /** Hand the permission flow to the host (its permissions service). */
        data object Resume : Effect
        data object AllGranted : Effect
        data object OptOut : Effect
    }
}
