/*
 * Links ThemeMode to AppCompatDelegate's process-wide default night mode: applyTheme writes it
 * through toNightMode, and currentTheme reads it back through fromInt.
 */
package app.designsystem.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

fun ThemeMode.applyTheme(context: Context, applyWithFollowSystem: Boolean = false) {
    AppCompatDelegate.setDefaultNightMode(toNightMode())
}

/**
 * Before any theme is applied, the default is usually MODE_NIGHT_UNSPECIFIED, which fromInt
 * reports as LIGHT.
 */
fun ThemeMode.Companion.currentTheme(): ThemeMode {
    return fromInt(AppCompatDelegate.getDefaultNightMode())
}

/**
 * The inverse of fromInt for the three modes, so applying a theme and then reading it back returns
 * the same value.
 */
private fun ThemeMode.toNightMode(): Int = when (this) {
    ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
    ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
    ThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
}

val ThemeMode.isFollowSystem: Boolean get() = this == ThemeMode.FOLLOW_SYSTEM
