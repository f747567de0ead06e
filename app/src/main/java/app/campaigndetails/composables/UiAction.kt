package app.campaigndetails.composables

import androidx.annotation.StringRes
import app.mvi.PhoneVerificationAction
import app.navigation2.CosmicRoute
import models.TrackingTarget

/**
 * Every UiAction is also a PhoneVerificationAction.
 */
sealed interface UiAction : PhoneVerificationAction {
    /** Lets the companion carry the builders the view model calls under the nested names. */
    companion object {}

    data object PermissionsDeclined : UiAction

    /** Opens the store at url and starts the services the launch step returned. */
    data class OpenStore(
        val campaignId: String,
        val url: String,
        val services: Set<TrackingTarget>,
    ) : UiAction
    data class SetToolbarVisibility(val isVisible: Boolean) : UiAction

    data class GetGameDetailsFailed(
        val campaignId: String,
        val message: Int,
    ) : UiAction

    data object StopPermissionsService : UiAction

    data class Navigate(
        val destination: CosmicRoute,
    ) : UiAction

    data class ShowSnackBar(
        @StringRes val stringRes: Int,
    ) : UiAction

    data class OpenLink(val uri: String) : UiAction

    /**
     * services is a Set, so duplicate names collapse to one entry.
     */
    data class LaunchStoreAndStartServices(
        val campaignId: String,
        val url: String,
        val services: Set<String>,
    ) : UiAction

    data class StartServices(
        val services: Set<String>,
    ) : UiAction
}
