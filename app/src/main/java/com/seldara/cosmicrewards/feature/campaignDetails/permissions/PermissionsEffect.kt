/*
 * One-shot actions the ViewModel asks the permissions screen to take: start the permission
 * service, request one permission, or react to full grant or opt-out.
 */
package com.seldara.cosmicrewards.feature.campaignDetails.permissions

import app.mvi.PhoneVerificationAction
import app.permissions.PermissionType

sealed class PermissionsEffect : PhoneVerificationAction {
    data object StartPermissionService : PermissionsEffect()
    data class LaunchPermissionLauncher(val permissionInfo: PermissionType) : PermissionsEffect()
    data object AllPermissionsGranted : PermissionsEffect()
    data object OnPermissionsOptOut : PermissionsEffect()
}
