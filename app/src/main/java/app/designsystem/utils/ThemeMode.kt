/*
 * Models the app's light, dark or follow-system theme choice and builds it from a boolean or an
 * AppCompatDelegate night-mode int.
 */
package app.designsystem.utils

import androidx.appcompat.app.AppCompatDelegate

enum class ThemeMode {
    LIGHT,
    DARK,
    FOLLOW_SYSTEM;

    companion object {
        /**
         * A boolean cannot express FOLLOW_SYSTEM, so only LIGHT or DARK can come out.
         */
        fun fromBoolean(isDarkMode: Boolean): ThemeMode {
            return if (isDarkMode) DARK else LIGHT
        }

        /**
         * Any value besides the three matched constants, such as MODE_NIGHT_UNSPECIFIED, falls
         * back to LIGHT.
         */
        fun fromInt(mode: Int): ThemeMode {
            return when (mode) {
                AppCompatDelegate.MODE_NIGHT_YES -> DARK
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> FOLLOW_SYSTEM
                AppCompatDelegate.MODE_NIGHT_NO -> LIGHT
                else -> LIGHT
            }
        }
    }
}
