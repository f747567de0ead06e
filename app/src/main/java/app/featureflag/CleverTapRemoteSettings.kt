/*
 * Wraps an optional CleverTap client as the CrmManager, covering profile updates, remotely set
 * content-locking and goal-disclaimer values, the client id and push opt-in state. Each remote
 * value pairs a private lazy holder, built from cleverTap on first access and named by a companion
 * constant with an in-code default, with a public getter that reads it. When cleverTap is null
 * every holder is null, so the getters return fixed fallbacks, updateUserProfile sends nothing,
 * and isPushOptedIn and fetchVariables both answer false.
 */
package app.featureflag

import app.util.DateUtils
import app.util.DispatcherProvider
import com.clevertap.android.sdk.CleverTapAPI
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import q7.i_2
import r7.a_2

class CleverTapRemoteSettings(
    private val cleverTap: CleverTapAPI?,
    private val dispatcherProvider: DispatcherProvider,
) : CrmManager {
    /**
     * Builds a profile map from the given fields on the IO dispatcher and hands it to cleverTap; a
     * null field leaves its key out of the map.
     */
    override suspend fun updateUserProfile(
        identity: String?,
        name: String?,
        email: String?,
        phone: String?,
        gender: String?,
        dob: String?,
    ) = withContext(dispatcherProvider.io) {
        val profile = HashMap<String, Any>().apply {
            identity?.let { put(PROFILE_IDENTITY, it) }
            name?.let { put(PROFILE_NAME, it) }
            email?.let { put(PROFILE_EMAIL, it) }
            phone?.let { put(PROFILE_PHONE, it) }
            // Status is set to ACTIVE on every call, whatever fields are given.
            put(PROFILE_STATUS, "ACTIVE")
            // Gender is matched case-insensitively: "Female" becomes F, "MALE" becomes M, and any
            // other value, such as "other", adds no Gender key.
            gender?.lowercase()?.let {
                when (it) {
                    "male" -> "M"

                    "female" -> "F"

                    else -> null
                }?.let { genderCL ->
                    put(PROFILE_GENDER, genderCL)
                }
            }

            // A null dob is passed on as an empty string, and DOB is added only when parseDate
            // returns a non-null value.
            DateUtils.parseDate(dob.orEmpty())?.let {
                put(PROFILE_BIRTHDAY, it)
            }

            // support channel flags
            put(SUPPORT_CHANNEL_EMAIL, true)
            put(SUPPORT_CHANNEL_PUSH, true)
            // SMS is sent as false on every call, while email and push are always true.
            put(SUPPORT_CHANNEL_SMS, false)
        }

        // Both calls are skipped when cleverTap is null, and w(true) runs before the map is passed
        // to p0.
        cleverTap?.w(true)
        cleverTap?.p0(profile)
    }

    /**
     * Created once, on the first read of isLanraTixActive; if cleverTap is null it stays null for
     * the life of this instance, because lazy caches the null too.
     */
    private val lanraTixActiveFlag: i_2<Boolean>? by lazy {
        cleverTap?.u<Boolean>(CLEVERTAP_VAR_CONTENT_LOCKING_ACTIVE, false)
    }

    /**
     * Falls back to false when the holder is null or yields null.
     */
    override val isLanraTixActive: Boolean
        get() = lanraTixActiveFlag?.p() ?: false

    private val lanraTixDollarAmountFlag: i_2<Int>? by lazy {
        cleverTap?.u<Int>(CLEVERTAP_VAR_CONTENT_LOCKING_DOLLAR_AMOUNT, 5)
    }

    private val lanraTixGamesAmountFlag: i_2<Int>? by lazy {
        cleverTap?.u<Int>(CLEVERTAP_VAR_CONTENT_LOCKING_GAMES_AMOUNT, 2)
    }

    private val lanraTixChallengesAmountFlag: i_2<Int>? by lazy {
        cleverTap?.u<Int>(CLEVERTAP_VAR_CONTENT_LOCKING_CHALLENGES_AMOUNT, 0)
    }

    /**
     * Each amount getter falls back to the same number its holder was created with: 5, 2 and 0
     * respectively.
     */
    override val dollarAmount: Int
        get() = lanraTixDollarAmountFlag?.p() ?: 5

    override val gamesAmount: Int
        get() = lanraTixGamesAmountFlag?.p() ?: 2

    override val challengesAmount: Int
        get() = lanraTixChallengesAmountFlag?.p() ?: 0

    private val lanraTixGroupIdsFlag: i_2<String>? by lazy {
        cleverTap?.u<String>(CLEVERTAP_VAR_CONTENT_LOCKING_GROUP_IDS, "")
    }

    /**
     * Without a holder this is an empty string.
     */
    override val groupIds: String
        get() = lanraTixGroupIdsFlag?.p() ?: ""

    private val goalDisclaimerTitleFlag: i_2<String>? by lazy {
        cleverTap?.u(
            CLEVERTAP_VAR_GOAL_DISCLAIMER_TITLE,
            "Installation verification is required to earn rewards.",
        )
    }

    /**
     * Unlike the amount getters, this and the other disclaimer and install-title getters fall back
     * to an empty string, not to the text their holder was created with, so without cleverTap
     * these texts are blank.
     */
    override val goalDisclaimerTitle: String
        get() = goalDisclaimerTitleFlag?.p() ?: ""

    private val goalDisclaimerTextFlag: i_2<String>? by lazy {
        cleverTap?.u(
            CLEVERTAP_VAR_GOAL_DISCLAIMER_TEXT,
            "If you have installed and opened the app, there may be a delay in receiving the " +
                    "confirmation information. Please check back in 10 minutes.",
        )
    }

    override val goalDisclaimerText: String
        get() = goalDisclaimerTextFlag?.p() ?: ""

    private val goalInvalidDisclaimerTitleFlag: i_2<String>? by lazy {
        cleverTap?.u(
            CLEVERTAP_VAR_GOAL_INVALID_DISCLAIMER_TITLE,
            "Not eligible for Nova’s Challenges",
        )
    }

    override val goalInvalidDisclaimerTitle: String
        get() = goalInvalidDisclaimerTitleFlag?.p() ?: ""

    private val goalInvalidDisclaimerTextFlag: i_2<String>? by lazy {
        cleverTap?.u(
            CLEVERTAP_VAR_GOAL_INVALID_DISCLAIMER_TEXT,
            "Our data shows that you are not eligible for this title. Learn more here.",
        )
    }

    override val goalInvalidDisclaimerText: String
        get() = goalInvalidDisclaimerTextFlag?.p() ?: ""

    private val goalInstallPendingTitleFlag: i_2<String>? by lazy {
        cleverTap?.u(CLEVERTAP_VAR_GOAL_INSTALL_PENDING_TITLE, "Install Verification Pending")
    }

    override val goalInstallPendingTitle: String
        get() = goalInstallPendingTitleFlag?.p() ?: ""

    private val goalInstallFailedTitleFlag: i_2<String>? by lazy {
        cleverTap?.u(CLEVERTAP_VAR_GOAL_INSTALL_FAILED_TITLE, "Unable to Verify Install")
    }

    override val goalInstallFailedTitle: String
        get() = goalInstallFailedTitleFlag?.p() ?: ""

    private val goalInstallCompletedTitleFlag: i_2<String>? by lazy {
        cleverTap?.u(CLEVERTAP_VAR_GOAL_INSTALL_COMPLETED_TITLE, "Install Complete")
    }

    override val goalInstallCompletedTitle: String
        get() = goalInstallCompletedTitleFlag?.p() ?: ""

    /**
     * Returns the literal "CleverTapID Not Set" when cleverTap is null or C() gives null.
     */
    override val cleverTapId: String
        get() = cleverTap?.C() ?: "CleverTapID Not Set"

    /**
     * Suspends until the callback's a(status) resumes it with the opt-in flag; without cleverTap
     * it resumes with false at once, and the caller may cancel while it waits.
     */
    override suspend fun isPushOptedIn(): Boolean = suspendCancellableCoroutine { cont ->
        if (cleverTap != null) {
            val callback = object : a_2 {
                override fun a(status: Boolean) {
                    cont.resume(status)
                }
            }
            cleverTap.x(callback)
        } else {
            cont.resume(false)
        }
    }

    /**
     * The variables above register with their defaults on first read. Without cleverTap there is
     * nothing to fetch, so this answers false.
     */
    override suspend fun fetchVariables(): Boolean = cleverTap != null

    /**
     * Keys passed to cleverTap: variable names for the lazy holders, profile field names, and the
     * channel flags added to every profile update.
     */
    companion object {
        private const val CLEVERTAP_VAR_CONTENT_LOCKING_ACTIVE = "content_locking_active"
        private const val CLEVERTAP_VAR_CONTENT_LOCKING_DOLLAR_AMOUNT = "content_locking_dollar_amount"
        private const val CLEVERTAP_VAR_CONTENT_LOCKING_GAMES_AMOUNT = "content_locking_games_amount"
        private const val CLEVERTAP_VAR_CONTENT_LOCKING_CHALLENGES_AMOUNT = "content_locking_challenges_amount"
        private const val CLEVERTAP_VAR_CONTENT_LOCKING_GROUP_IDS = "content_locking_group_ids"
        private const val CLEVERTAP_VAR_GOAL_DISCLAIMER_TITLE = "goal_disclaimer_title"
        private const val CLEVERTAP_VAR_GOAL_DISCLAIMER_TEXT = "goal_disclaimer_text"
        private const val CLEVERTAP_VAR_GOAL_INVALID_DISCLAIMER_TITLE = "goal_invalid_disclaimer_title"
        private const val CLEVERTAP_VAR_GOAL_INVALID_DISCLAIMER_TEXT = "goal_invalid_disclaimer_text"
        private const val CLEVERTAP_VAR_GOAL_INSTALL_PENDING_TITLE = "goal_install_pending_title"
        private const val CLEVERTAP_VAR_GOAL_INSTALL_FAILED_TITLE = "goal_install_failed_title"
        private const val CLEVERTAP_VAR_GOAL_INSTALL_COMPLETED_TITLE = "goal_install_completed_title"

        private const val PROFILE_IDENTITY = "Identity"
        private const val PROFILE_NAME = "Name"
        private const val PROFILE_EMAIL = "Email"
        private const val PROFILE_PHONE = "Phone"
        private const val PROFILE_STATUS = "Status"
        private const val PROFILE_GENDER = "Gender"
        private const val PROFILE_BIRTHDAY = "DOB"

        private const val SUPPORT_CHANNEL_EMAIL = "MSG-email"
        private const val SUPPORT_CHANNEL_PUSH = "MSG-push"
        private const val SUPPORT_CHANNEL_SMS = "MSG-sms"
    }
}
