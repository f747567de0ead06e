package app.prefs

import android.content.SharedPreferences
import logging.Logger

fun SharedPreferences.copyPreferences(dest: SharedPreferences) = all.forEach { (k, v) -> dest.putPreference(k, v) }

/**
 * Null matches String? and goes through putString; Int, Long, Float and Set values are only
 * logged, never stored.
 */
fun SharedPreferences.putPreference(key: String, o: Any?) = when (o) {
    is String?  -> edit().putString(key, o).apply()
    is Boolean  -> edit().putBoolean(key, o).apply()
    else        -> Logger.warn("Unsupported Type: $o")
}


fun SharedPreferences.clearPreferences() {
    edit().apply {
        clear()
        apply()
    }
}
