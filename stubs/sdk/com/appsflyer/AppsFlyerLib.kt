// Stand-in for the AppsFlyer SDK (service not reachable here): logs what it receives.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {
    /**
     * A fixed UID, where AppsFlyer generates one per install.
     */
    fun getAppsFlyerUID(context: Context): String? = APPSFLYER_UID

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        Log.i("AppsFlyer(stand-in)", "logEvent $eventName: $eventValues")
    }

    companion object {
        private const val APPSFLYER_UID = "stand-in-appsflyer-uid"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
