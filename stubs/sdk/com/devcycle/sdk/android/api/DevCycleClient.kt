// Stand-in for the DevCycle feature-flag SDK (service not reachable here): each variable answers its default unless a test sets a value.
package com.devcycle.sdk.android.api

import android.content.Context
import android.util.Log
import com.devcycle.sdk.android.model.BaseConfigVariable
import com.devcycle.sdk.android.model.DevCycleEvent
import com.devcycle.sdk.android.model.DevCycleUser
import com.devcycle.sdk.android.model.Variable
import java.util.concurrent.ConcurrentHashMap

interface DevCycleCallback<T> {
    fun onSuccess(result: T)
    fun onError(t: Throwable)
}

/** Ready at once; every callback is answered on the calling thread. */
class DevCycleClient private constructor() {

    /**
     * Answers success at once, where DevCycle's client answers only after fetching its config.
     */
    fun onInitialized(callback: DevCycleCallback<String>) = callback.onSuccess("Config loaded (stand-in)")

    /** The value a test set for [key], when it has the default's type; otherwise the default. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> variable(key: String, defaultValue: T): Variable<T> {
        val set = values[key]
        val value = if (set != null && defaultValue::class.javaObjectType.isInstance(set)) set as T else defaultValue
        return Variable(key, value)
    }

    fun allVariables(): Map<String, BaseConfigVariable> = values.mapValues { (key, value) -> BaseConfigVariable(key, value) }

    /**
     * Nothing is fetched for the user: the callback gets the test-set values at once.
     */
    fun identifyUser(user: DevCycleUser, callback: DevCycleCallback<Map<String, BaseConfigVariable>>? = null) {
        Log.i(TAG, "identifyUser: $user")
        callback?.onSuccess(allVariables())
    }

    fun resetUser(callback: DevCycleCallback<Map<String, BaseConfigVariable>>? = null) {
        Log.i(TAG, "resetUser")
        callback?.onSuccess(allVariables())
    }

    fun track(event: DevCycleEvent) = Log.i(TAG, "track: $event")

    class Builder internal constructor() {
        fun withContext(context: Context) = this
        fun withUser(user: DevCycleUser) = apply { Log.i(TAG, "withUser: $user") }
        fun withSDKKey(sdkKey: String?) = this
        fun build() = DevCycleClient()
    }

    companion object {
        private const val TAG = "DevCycle(stand-in)"

        /** Variable values a test sets, by key; a key not set here answers its default. */
        @JvmField
        val values: MutableMap<String, Any> = ConcurrentHashMap()

        @JvmStatic
        fun builder() = Builder()
    }
}
