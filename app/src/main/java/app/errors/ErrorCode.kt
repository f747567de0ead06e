/*
 * Maps numeric error codes from the app's error handling to the string and drawable resources used
 * to present them, and classifies some codes into groups. A raw code is resolved with fromCode,
 * which never fails because unmatched codes become UNKNOWN. The resolved entry then supplies the
 * title and message, and optionally an icon, action label and extra text.
 */
package app.errors

import com.seldara.cosmicrewards.R

/**
 * Optional resources default to null, so callers must handle missing icon, action and extra text;
 * here only the restriction entries set an icon or extra text, and only TEMPORARILY_SUSPENDED sets
 * an action.
 */
internal enum class ErrorCode(
    val code: Int,
    val iconRes: Int? = null,
    val titleRes: Int,
    val messageRes: Int,
    val actionRes: Int? = null,
    val extraRes: Int? = null,
) {
    /**
     * Negative so it cannot clash with an HTTP status or the app's own 1000+ codes.
     */
    NETWORK_ERROR(
        code = -1,
        titleRes = R.string.network_error_title,
        messageRes = R.string.default_error_message,
    ),
    UNKNOWN(
        code = 0,
        titleRes = R.string.unknown_error_title,
        messageRes = R.string.default_error_message,
    ),
    /**
     * Codes below 1000 match HTTP statuses (401, 503), while 1000 and above are app-defined.
     */
    UNAUTHORIZED(
        code = 401,
        titleRes = R.string.unauthorized_title,
        messageRes = R.string.default_error_message,
    ),
    MAINTENANCE(
        code = 503,
        titleRes = R.string.maintenance_title,
        messageRes = R.string.blocking_error_message,
    ),
    MISSING_APP_VERSION(
        code = 1000,
        titleRes = R.string.missing_app_version_title,
        messageRes = R.string.default_error_message,
    ),
    HARD_UPDATE(
        code = 1100,
        titleRes = R.string.hard_update_title,
        messageRes = R.string.hard_update_message,
    ),
    REINSTALL(
        code = 1200,
        titleRes = R.string.reinstall_title,
        messageRes = R.string.blocking_error_message,
    ),
    BANNED(
        code = 2000,
        iconRes = R.drawable.account_restricted_icon,
        titleRes = R.string.banned_title,
        messageRes = R.string.blocking_error_message,
        extraRes = R.string.account_restricted_extra,
    ),
    TEMPORARILY_SUSPENDED(
        code = 2100,
        iconRes = R.drawable.account_restricted_icon,
        titleRes = R.string.suspended_title,
        messageRes = R.string.suspended_message,
        actionRes = R.string.default_error_message,
        extraRes = R.string.account_restricted_extra,
    ),
    AGE_UNKNOWN(
        code = 2200,
        titleRes = R.string.age_unknown_title,
        messageRes = R.string.default_error_message,
    ),
    UNDERAGE(
        code = 2300,
        titleRes = R.string.underage_title,
        messageRes = R.string.default_error_message,
    ),
    GEO_RESTRICTED(
        code = 3100,
        iconRes = R.drawable.geo_restricted_icon,
        titleRes = R.string.geo_restricted_title,
        messageRes = R.string.geo_restricted_message,
        extraRes = R.string.geo_restricted_extra,
    ),
    ;

    internal companion object {
        /**
         * Linear search in declaration order, so with duplicate codes the first entry would win;
         * for example, fromCode(404) finds no match and returns UNKNOWN, the same result as
         * fromCode(0).
         */
        fun fromCode(code: Int): ErrorCode = entries.find { it.code == code } ?: UNKNOWN

        /**
         * UNDERAGE counts as restricted even though it has no icon or extra text, while
         * AGE_UNKNOWN does not and is checked separately by isAgeUnknown.
         */
        internal fun ErrorCode.isAccountRestricted(): Boolean =
            this == BANNED || this == TEMPORARILY_SUSPENDED || this == UNDERAGE

        internal fun ErrorCode.isAgeUnknown(): Boolean = this == AGE_UNKNOWN
    }
}
