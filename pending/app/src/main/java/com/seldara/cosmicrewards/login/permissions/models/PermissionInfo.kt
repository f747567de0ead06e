package com.seldara.cosmicrewards.login.permissions.models

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import resources.StringResources

/**
 * Each entry holds three string resource IDs for one permission: the switch label, the inline
 * description and the dialog text. It is Parcelable so an entry can travel in a Bundle.
 */
@Parcelize
enum class PermissionInfo(
    @StringRes val switchText: Int,
    @StringRes val descriptionText: Int,
    @StringRes val dialogDescriptionText: Int
): Parcelable {
    USAGE(
        switchText = StringResources.permissionUsageSwitch,
        descriptionText = StringResources.permissionUsageDescription,
        dialogDescriptionText = StringResources.permissionUsageDialogDescription,
    ),
    OVERLAY(
        switchText = StringResources.permissionOverlaySwitch,
        descriptionText = StringResources.permissionOverlayDescription,
        dialogDescriptionText = StringResources.permissionOverlayDialogDescription,
    ),
    NOTIFICATIONS(
        switchText = StringResources.permissionNotificationsSwitch,
        descriptionText = StringResources.permissionNotificationsDescription,
        dialogDescriptionText = StringResources.permissionNotificationsDialogDescription,
    )
}
