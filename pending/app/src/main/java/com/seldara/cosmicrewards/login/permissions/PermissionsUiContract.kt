/*
 * Sets the contract for the permissions screen: Event values come in, the UiState snapshot
 * describes what is shown, and Effect values request navigation, a permission launcher or an error
 * message. UiState writes itself to a Parcel by hand, field by field. The CREATOR must read those
 * fields back in the same order.
 */
package com.seldara.cosmicrewards.login.permissions

import android.os.Parcel
import android.os.Parcelable
import base.ViewEffect
import base.ViewState
import com.seldara.cosmicrewards.login.permissions.models.PermissionInfo
import com.seldara.cosmicrewards.login.permissions.models.PermissionItem
import navigation.AppNavigation.NavigationDirections
import theme.DeviceThemeMode

object PermissionsUiContract {

    data class UiState(
        val permissionList: List<PermissionItem> = emptyList(),
        val screenStep: ScreenStep = ScreenStep.USAGE_AND_OVERLAY,
        val deviceThemeMode: DeviceThemeMode = DeviceThemeMode.LIGHT,
        val isAutoThemingEnabled: Boolean = false,
    ) : ViewState, Parcelable {

        /**
         * Write order is size, items, step name, theme name, flag; createFromParcel reads in
         * exactly this order, so both sides must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(permissionList.size)
            permissionList.forEach { it.writeToParcel(parcel, flags) }
            // Enums travel by constant name, so renaming a ScreenStep or DeviceThemeMode constant
            // makes valueOf throw when older saved state is restored.
            parcel.writeString(screenStep.name)
            parcel.writeString(deviceThemeMode.name)
            // The flag is stored as 1 or 0, and any nonzero int reads back as true.
            parcel.writeInt(if (isAutoThemingEnabled) 1 else 0)
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UiState> {
                override fun createFromParcel(parcel: Parcel): UiState {
                    val size = parcel.readInt()
                    val permissionList = ArrayList<PermissionItem>(size).apply {
                        // Each item is read by PermissionItem's own CREATOR, consuming exactly
                        // what PermissionItem.writeToParcel wrote.
                        repeat(size) { add(PermissionItem.CREATOR.createFromParcel(parcel)) }
                    }
                    // A missing string fails here with a NullPointerException before valueOf runs.
                    val screenStep = ScreenStep.valueOf(parcel.readString()!!)
                    val deviceThemeMode = DeviceThemeMode.valueOf(parcel.readString()!!)
                    val isAutoThemingEnabled = parcel.readInt() != 0
                    return UiState(permissionList, screenStep, deviceThemeMode, isAutoThemingEnabled)
                }

                override fun newArray(size: Int): Array<UiState?> = arrayOfNulls(size)
            }
        }

    }

    sealed class Event {

        data object MarkEffectAsConsumed : Event()

        data class LaunchPermissionLauncher(val permissionInfo: PermissionInfo) : Event()

        data object UsageAccessPermissionChanged : Event()

        data object OverlayPermissionChanged : Event()

        data class NotificationPermissionChanged(val isGranted: Boolean) : Event()

        data class ThemeSelected(val deviceThemeMode: DeviceThemeMode) : Event()

        data class AutomaticThemingToggled(val isEnabled: Boolean) : Event()

        data object ReloadUserData : Event()

        data object NextButtonClicked : Event()

    }

    sealed class Effect : ViewEffect {

        data class Navigate(val directions: NavigationDirections) : Effect()

        data class LaunchPermissionLauncher(val permissionInfo: PermissionInfo) : Effect()

        data object ShowLoadAccountInfoError : Effect()

    }

    /**
     * value numbers the steps in order; parceling uses the name, not this number.
     */
    enum class ScreenStep(val value: Int) {

        USAGE_AND_OVERLAY(value = 1),

        NOTIFICATIONS_AND_THEMING(value = 2)

    }

    fun UiState.areAllPermissionsGranted(): Boolean {
        // all on an empty list is true, so isNotEmpty makes an empty list count as not granted.
        // Example: [] gives false, [granted, denied] gives false, [granted, granted] gives true.
        return permissionList.all { it.isGranted } && permissionList.isNotEmpty()
    }

}
