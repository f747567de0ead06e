/*
 * Settings-screen inputs form a sealed hierarchy, so a when over them can be exhaustive; the
 * objects carry no data, while the data classes carry the new value.
 */
package app.settings

import app.designsystem.utils.ThemeMode

sealed class SettingsEvent {
    data object UsageAccessPermissionChanged : SettingsEvent()
    data class AutomaticThemingToggled(val isEnabled: Boolean) : SettingsEvent()
    data class ThemeSelected(val deviceThemeMode: ThemeMode) : SettingsEvent()
    data object MarkEffectAsConsumed : SettingsEvent()
    data class NotificationPermissionChanged(val isGranted: Boolean) : SettingsEvent()
    data object DeleteAccount : SettingsEvent()
}
