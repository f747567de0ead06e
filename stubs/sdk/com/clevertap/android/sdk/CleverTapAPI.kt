// Stand-in for the CleverTap SDK (service not reachable here): logs what it receives.
package com.clevertap.android.sdk

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import q7.i_2
import r7.a_2

/**
 * One instance per process. Members with short names are the ones the app calls under those names;
 * they log what they receive. Variables answer their defaults; no display units are ever loaded.
 */
class CleverTapAPI private constructor(private val context: Context) {

    enum class LogLevel { VERBOSE }

    private fun log(call: String, value: Any? = null) {
        Log.i(TAG, if (value == null) call else "$call: $value")
    }

    /**
     * Only logs; nothing is queued or sent.
     */
    fun pushEvent(eventName: String, eventActions: Map<String, Any?>?) = log("pushEvent $eventName", eventActions)

    fun x0(profile: Map<String, Any?>) = log("x0", profile)

    fun V(profile: Map<String, Any?>) = log("V", profile)

    fun p0(profile: Map<String, Any?>) = log("p0", profile)

    fun o(value: Boolean) = log("o", value)

    fun w(value: Boolean) = log("w", value)

    fun D0() = log("D0")

    fun i0() = log("i0")

    /** A variable that keeps its default: nothing remote ever overrides it. */
    fun <T> u(name: String, defaultValue: T): i_2<T> {
        log("u $name", defaultValue)
        return i_2(defaultValue)
    }

    fun C(): String? = CLEVERTAP_ID

    /** Answers whether the app may post notifications here. */
    fun x(callback: a_2) = callback.a(NotificationManagerCompat.from(context).areNotificationsEnabled())

    fun setDisplayUnitListener(listener: (ArrayList<CleverTapDisplayUnit>) -> Unit) = log("setDisplayUnitListener")

    fun pushDisplayUnitViewedEventForID(unitID: String) = log("pushDisplayUnitViewedEventForID", unitID)

    companion object {
        private const val TAG = "CleverTap(stand-in)"
        private const val CLEVERTAP_ID = "stand-in-clevertap-id"

        @Volatile
        private var instance: CleverTapAPI? = null

        @JvmStatic
        fun J(context: Context): CleverTapAPI =
            instance ?: synchronized(this) { instance ?: CleverTapAPI(context.applicationContext).also { instance = it } }

        // Never null here, unlike CleverTap's, which answers null when no account credentials are
        // configured.
        @JvmStatic
        fun getDefaultInstance(context: Context): CleverTapAPI? = J(context)

        @JvmStatic
        fun setDebugLevel(level: LogLevel) = Log.i(TAG, "setDebugLevel: $level")

        // Only logs. No channel is registered with the system, unlike CleverTap's, which creates
        // one on Android 8 and later.
        @JvmStatic
        fun createNotificationChannel(
            context: Context,
            channelId: String,
            channelName: CharSequence,
            channelDescription: String,
            importance: Int,
            showBadge: Boolean,
        ) = Log.i(TAG, "createNotificationChannel: $channelId $channelName ($channelDescription) $importance $showBadge")
    }
}
