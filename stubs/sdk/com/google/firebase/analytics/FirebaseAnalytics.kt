// Stand-in for Firebase Analytics (service not reachable here): logs what it receives.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

class FirebaseAnalytics internal constructor() {
    /**
     * Only logs the event, while the real SDK batches and uploads it.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "logEvent $name: ${params?.keySet()?.associateWith { params.getString(it) }}")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "setUserProperty $name: $value")
    }

    internal companion object {
        const val TAG = "FirebaseAnalytics(stand-in)"
        val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
