/*
 * Stores session and profile values in a single SharedPreferences under fixed keys, implementing
 * TokenDao. Each getter reads with a null or false default, so unset values look like a fresh
 * install. Each setter opens its own editor and calls apply(), which updates memory at once and
 * writes to disk in the background. clear() resets most of this state through those same setters.
 */
package session

import android.content.SharedPreferences

class SessionStorage(private val prefs: SharedPreferences) : TokenDao {

    /**
     * These key strings are the names stored on disk, so renaming one makes existing values
     * unreadable.
     */
    companion object {
        private const val ACCESS_TOKEN_KEY = "ACCESS_TOKEN"
        private const val USER_EMAIL_KEY = "user_email"
        private const val USER_BIRTHDAY_KEY = "user_birthday"
        private const val USER_GENDER_KEY = "user_gender"
        private const val SIGN_UP_COMPLETED_KEY = "sign_up_completed"
        private const val ONBOARDING_COMPLETED_KEY = "onboarding_completed"
        private const val IS_NEW_USER_KEY = "is_new_user"
        private const val USER_ID_KEY = "user_id"
        private const val USER_NAME_KEY = "user_name"
        private const val USER_TERMS_KEY = "is_terms_accepted"
        private const val DEVICE_ID_KEY = "device_id"
        private const val HAS_USER_SELECTED_AVATAR_KEY = "has_user_selected_avatar"
    }

    override fun getDeviceId(): String? = prefs.getString(DEVICE_ID_KEY, null)

    override fun getUserId(): String? = prefs.getString(USER_ID_KEY, null)

    override fun getUserEmail(): String? = prefs.getString(USER_EMAIL_KEY, null)

    /**
     * Passing null to putString removes the key, so a later getDeviceId returns null.
     */
    override fun setDeviceId(deviceId: String?) {
        prefs.edit().putString(DEVICE_ID_KEY, deviceId).apply()
    }

    override fun setUserEmail(email: String?) {
        prefs.edit().putString(USER_EMAIL_KEY, email).apply()
    }

    override fun setUserName(name: String?) {
        prefs.edit().putString(USER_NAME_KEY, name).apply()
    }

    override fun setUserId(userId: String?) {
        prefs.edit().putString(USER_ID_KEY, userId).apply()
    }

    /**
     * A missing key reads as false, so a user is not treated as new until setNewUser(true) has
     * been called.
     */
    override fun isNewUser(): Boolean =
        prefs.getBoolean(IS_NEW_USER_KEY, false)

    override fun setNewUser(isNewUser: Boolean) {
        prefs.edit().putBoolean(IS_NEW_USER_KEY, isNewUser).apply()
    }

    override fun setTermsAccepted(isTermsAccepted: Boolean) {
        prefs.edit().putBoolean(USER_TERMS_KEY, isTermsAccepted).apply()
    }

    override fun isTermsAccepted(): Boolean =
        prefs.getBoolean(USER_TERMS_KEY, false)

    override fun getUserBirthday(): String? = prefs.getString(USER_BIRTHDAY_KEY, null)

    override fun setUserBirthday(birthday: String?) {
        prefs.edit().putString(USER_BIRTHDAY_KEY, birthday).apply()
    }

    override fun getUserGender(): String? = prefs.getString(USER_GENDER_KEY, null)

    override fun setUserGender(gender: String?) {
        prefs.edit().putString(USER_GENDER_KEY, gender).apply()
    }

    override fun isSignUpCompleted(): Boolean =
        prefs.getBoolean(SIGN_UP_COMPLETED_KEY, false)

    override fun setSignUpCompleted(isCompleted: Boolean) {
        prefs.edit().putBoolean(SIGN_UP_COMPLETED_KEY, isCompleted).apply()
    }

    override fun isOnboardingCompleted(): Boolean =
        prefs.getBoolean(ONBOARDING_COMPLETED_KEY, false)

    override fun setOnboardingCompleted(isOnboarded: Boolean) {
        prefs.edit().putBoolean(ONBOARDING_COMPLETED_KEY, isOnboarded).apply()
    }

    override fun getAccessToken(): String? = prefs.getString(ACCESS_TOKEN_KEY, null)

    /**
     * Adds the "Bearer " prefix only when a token is stored, so "abc" becomes "Bearer abc". With
     * no token it returns null, not a bare prefix.
     */
    override fun getBearerToken(): String? = getAccessToken()?.let { "Bearer $it" }

    override fun setAccessToken(accessToken: String?) {
        prefs.edit().putString(ACCESS_TOKEN_KEY, accessToken).apply()
    }

    /**
     * Resets ten values through ten separate edits, each with its own apply() call. Device id and
     * user name are not touched, so they survive clear().
     */
    override fun clear() {
        setAccessToken(null)
        setUserBirthday(null)
        setUserGender(null)
        setUserEmail(null)
        setUserId(null)
        setSignUpCompleted(false)
        setOnboardingCompleted(false)
        setTermsAccepted(false)
        setHasUserSelectedAvatar(false)
        setNewUser(false)
    }

    /**
     * Reads false when the value was never set or after clear().
     */
    override fun hasUserSelectedAvatar(): Boolean = prefs.getBoolean(HAS_USER_SELECTED_AVATAR_KEY, false)

    override fun setHasUserSelectedAvatar(selected: Boolean) {
        prefs.edit().putBoolean(HAS_USER_SELECTED_AVATAR_KEY, selected).apply()
    }
}
