package app.prefs

import android.content.SharedPreferences
import logging.Logger

fun SharedPreferences.copyPreferences(dest: SharedPreferences) = all.forEach { (k, v) -> dest.putPreference(k, v) }

/**
 * Null matches String? and goes through putString; values of any other unsupported type are only
 * logged, never stored.
 */
fun SharedPreferences.putPreference(key: String, o: Any?) = when (o) {
    is String?  -> edit().putString(key, o).apply()
    is Boolean  -> edit().putBoolean(key, o).apply()
    is Int      -> edit().putInt(key, o).apply()
    is Long     -> edit().putLong(key, o).apply()
    is Float    -> edit().putFloat(key, o).apply()
    is Set<*>   -> edit().putStringSet(key, @Suppress("UNCHECKED_CAST") (o as Set<String>)).apply()
    else        -> Logger.warn("Unsupported Type: $o")
}


fun SharedPreferences.clearPreferences() {
    edit().apply {
        clear()
        apply()
    }
}
