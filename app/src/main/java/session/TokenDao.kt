/*
 * Reads and writes the stored session: device and user ids, profile details, the new-user,
 * sign-up, onboarding, terms and avatar flags, and the access and bearer tokens.
 */
package session

/** The signed-in session and the user's details kept on the device (see SessionStorage). */
interface TokenDao {
    fun getDeviceId(): String?
    fun getUserId(): String?
    fun getUserEmail(): String?
    fun setDeviceId(deviceId: String?)
    fun setUserEmail(email: String?)
    fun setUserName(name: String?)
    fun setUserId(userId: String?)
    fun isNewUser(): Boolean
    fun setNewUser(isNewUser: Boolean)
    fun setTermsAccepted(isTermsAccepted: Boolean)
    fun isTermsAccepted(): Boolean
    fun getUserBirthday(): String?
    fun setUserBirthday(birthday: String?)
    fun getUserGender(): String?
    fun setUserGender(gender: String?)
    fun isSignUpCompleted(): Boolean
    fun setSignUpCompleted(isCompleted: Boolean)
    fun isOnboardingCompleted(): Boolean
    fun setOnboardingCompleted(isOnboarded: Boolean)
    /**
     * A null access token is what migrateSession takes as signed out, and it then clears the
     * session.
     */
    fun getAccessToken(): String?
    fun getBearerToken(): String?
    fun setAccessToken(accessToken: String?)
    fun clear()
    fun hasUserSelectedAvatar(): Boolean
    fun setHasUserSelectedAvatar(selected: Boolean)
}
