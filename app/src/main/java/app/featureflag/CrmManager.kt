/*
 * Contract for CRM-driven amounts, goal texts and ids, for updating the user's CRM profile and for
 * checking push opt-in.
 */
package app.featureflag

/**
 * The CRM's remote settings and user profile (CleverTapRemoteSettings in the app).
 */
interface CrmManager {
    /**
     * Every profile field is nullable, and the Unit? result lets implementations return null
     * instead of Unit.
     */
    suspend fun updateUserProfile(
        identity: String?,
        name: String?,
        email: String?,
        phone: String?,
        gender: String?,
        dob: String?,
    ): Unit?

    val isLanraTixActive: Boolean
    val dollarAmount: Int
    val gamesAmount: Int
    val challengesAmount: Int
    val groupIds: String
    val goalDisclaimerTitle: String
    val goalDisclaimerText: String
    val goalInvalidDisclaimerTitle: String
    val goalInvalidDisclaimerText: String
    val goalInstallPendingTitle: String
    val goalInstallFailedTitle: String
    val goalInstallCompletedTitle: String
    val cleverTapId: String

    suspend fun isPushOptedIn(): Boolean

    /**
     * True once the CRM variables are fetched, false when they cannot be.
     */
    suspend fun fetchVariables(): Boolean
}
