/*
 * Immutable settings-screen state implementing UiState; every field has a default, so
 * SettingsUiState() gives a starting state, and any change needs copy or a new instance.
 */
package app.settings

import app.designsystem.utils.ThemeMode
import app.mvi.UiState

data class SettingsUiState(
    val isUsageAccessEnabled: Boolean = false,
    val isAutoThemingEnabled: Boolean = false,
    val deviceThemeMode: ThemeMode = ThemeMode.LIGHT,
    val loadingState: LoadingState = LoadingState.NO_LOADING,
    val appVersionName: String = "",
    val applicationId: String = "",
    val isNotificationsPermissionVisible: Boolean = false
) : UiState
