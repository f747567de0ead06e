/*
 * Sets the Crashlytics user id and custom keys from the given user data.
 */
package monitoring

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Attaches the signed-in user to the crash reports. */
object LoggingUtil {
    fun setUserInfo(
        userId: String?,
        userFirstName: String?,
        userEmail: String?,
        extraData: Map<String, Any?>,
    ) {
        // Every null becomes "-", so each key is always written. Extra values are stored through
        // toString.
        FirebaseCrashlytics.getInstance().apply {
            setUserId(userId ?: "-")
            setCustomKey("userFirstName", userFirstName ?: "-")
            setCustomKey("userEmail", userEmail ?: "-")
            extraData.forEach { (key, value) -> setCustomKey(key, value?.toString() ?: "-") }
        }
    }
}
