// Stand-in for Firebase Crashlytics (service not reachable here): logs what it receives.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun setUserId(identifier: String) {
        Log.i(TAG, "setUserId: $identifier")
    }

    /**
     * Only logs the key, while the real SDK attaches custom keys to later crash reports.
     */
    fun setCustomKey(key: String, value: String) {
        Log.i(TAG, "setCustomKey $key: $value")
    }

    companion object {
        private const val TAG = "Crashlytics(stand-in)"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

/** Crashlytics' Kotlin extension: `setCustomKeys { key("name", "value") }`. */
class KeyValueBuilder internal constructor(private val crashlytics: FirebaseCrashlytics) {
    fun key(key: String, value: String) = crashlytics.setCustomKey(key, value)
}

fun FirebaseCrashlytics.setCustomKeys(init: KeyValueBuilder.() -> Unit) = KeyValueBuilder(this).init()
