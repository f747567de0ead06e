/*
 * Declares the one-shot effects as a sealed interface, so a when expression over LanraTixEffect
 * must cover all six cases or add an else branch.
 */
package lanratix

import app.mvi.PhoneVerificationAction
import app.navigation2.CosmicRoute
import models.TrackingTarget

/**
 * One-shot effects. Through the supertype, each one is also a PhoneVerificationAction.
 */
sealed interface LanraTixEffect : PhoneVerificationAction {
    /**
     * installDetectService may be null, in which case the effect carries only the url.
     */
    data class LaunchStoreAndStartService(
        val url: String,
        val installDetectService: TrackingTarget.InstallDetectService?,
    ) : LanraTixEffect

    data object StartSuppressionLogicWorker : LanraTixEffect

    /**
     * shouldClearStack defaults to false, so callers must ask for stack clearing explicitly.
     */
    data class Navigate(
        val route: CosmicRoute,
        val shouldClearStack: Boolean = false,
    ) : LanraTixEffect

    data object NavigateToMain : LanraTixEffect

    data class ShowSnackBar(
        val message: Int,
    ) : LanraTixEffect

    data object ShowErrorWithRetry : LanraTixEffect
}
