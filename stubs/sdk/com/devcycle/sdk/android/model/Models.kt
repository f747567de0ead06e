// Stand-in for the DevCycle feature-flag SDK's models (service not reachable here).
package com.devcycle.sdk.android.model

/**
 * Holds a fixed value, where DevCycle's Variable is updated as new config arrives.
 */
class Variable<T>(val key: String, val value: T)

class BaseConfigVariable(val key: String, val value: Any)

data class DevCycleUser(
    val userId: String?,
    val email: String?,
    val customData: Map<String, Any>?,
    val isAnonymous: Boolean?,
) {
    class Builder internal constructor() {
        private var userId: String? = null
        private var email: String? = null
        private var customData: Map<String, Any>? = null
        private var isAnonymous: Boolean? = null

        fun withUserId(userId: String) = apply { this.userId = userId }
        fun withEmail(email: String) = apply { this.email = email }
        fun withCustomData(customData: Map<String, Any>) = apply { this.customData = customData }
        fun withIsAnonymous(isAnonymous: Boolean) = apply { this.isAnonymous = isAnonymous }
        fun build() = DevCycleUser(userId, email, customData, isAnonymous)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

data class DevCycleEvent(val type: String?, val metaData: Map<String, Any?>?) {
    class Builder internal constructor() {
        private var type: String? = null
        private var metaData: Map<String, Any?>? = null

        fun withType(type: String) = apply { this.type = type }
        fun withMetaData(metaData: Map<String, Any?>?) = apply { this.metaData = metaData }
        fun build() = DevCycleEvent(type, metaData)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
