/*
 * Inputs the permissions screen sends to its ViewModel's onEvent: clicks, reloads, effect
 * consumption, service start, opt-out and screen-visibility logging.
 */
package com.seldara.cosmicrewards.feature.campaignDetails.permissions

sealed class PermissionsEvent {
    data object OnButtonClicked : PermissionsEvent()
    data object ReloadPermissions : PermissionsEvent()
    data object MarkEffectAsConsumed : PermissionsEvent()
    data object StartPermissionService : PermissionsEvent()
    data object OnPermissionsOptOut : PermissionsEvent()
    data class LogScreenView(val isShowing: Boolean) : PermissionsEvent()
}
