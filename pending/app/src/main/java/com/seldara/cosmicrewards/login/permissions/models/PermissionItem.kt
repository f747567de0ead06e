package com.seldara.cosmicrewards.login.permissions.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Snapshot of one permission's granted state; fields are immutable, so a change needs a new item.
 */
@Parcelize
data class PermissionItem(
    val permissionInfo: PermissionInfo,
    val isGranted: Boolean
) : Parcelable
