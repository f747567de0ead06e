/*
 * One-off actions the campaign details screen carries out, such as snackbars, store launches,
 * links, retry errors and navigation. Each also counts as a PhoneVerificationAction.
 */
package feature.lanratix.details

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import app.mvi.PhoneVerificationAction
import app.navigation2.CosmicRoute
import models.TrackingTarget

@Immutable
sealed interface UiEffect : PhoneVerificationAction {
    data class ShowSnackBar(@param:StringRes val message: Int) : UiEffect

    /**
     * installDetectService may be null.
     */
    data class LaunchStoreAndStartService(val url: String, val installDetectService: TrackingTarget.InstallDetectService?) :
        UiEffect

    data class OpenLink(val url: String) : UiEffect

    data object ShowErrorWithRetry : UiEffect

    /**
     * Keeps the back stack unless shouldClearStack is set.
     */
    data class Navigate(val destination: CosmicRoute, val shouldClearStack: Boolean = false) : UiEffect
}
