package app.errors

import models.ResourceStrings
import resources.ErrorResources

/**
 * The code is the key fromCode matches on, so codes must stay unique because find returns the
 * first match. A null icon, action or extra resource means the screen has no such element.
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
     * Negative and zero codes sit beside HTTP-style codes like 401 and 503, so fromCode(-1) yields
     * NETWORK_ERROR.
     */
    NETWORK_ERROR(
        code = -1,
        titleRes = ResourceStrings.networkErrorTitle,
        messageRes = ResourceStrings.defaultErrorMessage,
    ),
    UNKNOWN(
        code = 0,
        titleRes = ResourceStrings.unknownErrorTitle,
        messageRes = ResourceStrings.defaultErrorMessage,
    ),
    UNAUTHORIZED(
        code = 401,
        titleRes = ResourceStrings.unauthorizedTitle,
        messageRes = ResourceStrings.defaultErrorMessage,
    ),
    MAINTENANCE(
        code = 503,
        titleRes = ResourceStrings.maintenanceTitle,
        messageRes = ResourceStrings.blockingErrorMessage,
    ),
    MISSING_APP_VERSION(
        code = 1000,
        titleRes = ResourceStrings.missingAppVersionTitle,
        messageRes = ResourceStrings.defaultErrorMessage,
    ),
    HARD_UPDATE(
        code = 1100,
        titleRes = ResourceStrings.hardUpdateTitle,
        messageRes = ResourceStrings.hardUpdateMessage,
    ),
    REINSTALL(
        code = 1200,
        titleRes = ResourceStrings.reinstallTitle,
        messageRes = ResourceStrings.blockingErrorMessage,
    ),
    BANNED(
        code = 2000,
        iconRes = ResourceStrings.accountRestrictedIcon,
        titleRes = ResourceStrings.bannedTitle,
        messageRes = ResourceStrings.blockingErrorMessage,
        extraRes = ErrorResources.accountRestrictedExtra,
    ),
    TEMPORARILY_SUSPENDED(
        code = 2100,
        iconRes = ResourceStrings.accountRestrictedIcon,
        titleRes = ResourceStrings.suspendedTitle,
        messageRes = ResourceStrings.suspendedMessage,
        actionRes = ResourceStrings.defaultErrorMessage,
        extraRes = ErrorResources.accountRestrictedExtra,
    ),
    AGE_UNKNOWN(
        code = 2200,
        titleRes = ResourceStrings.ageUnknownTitle,
        messageRes = ResourceStrings.defaultErrorMessage,
    ),
    UNDERAGE(
        code = 2300,
        titleRes = ResourceStrings.underageTitle,
        messageRes = ResourceStrings.defaultErrorMessage,
    ),
    GEO_RESTRICTED(
        code = 3100,
        iconRes = ResourceStrings.geoRestrictedIcon,
        titleRes = ResourceStrings.geoRestrictedTitle,
        messageRes = ResourceStrings.geoRestrictedMessage,
        extraRes = ErrorResources.geoRestrictedExtra,
    ),
    ;

    internal companion object {
        /**
         * Never returns null. Any unmatched code maps to UNKNOWN; for example, 404 gives UNKNOWN
         * since no entry uses it.
         */
        fun fromCode(code: Int): ErrorCode = entries.find { it.code == code } ?: UNKNOWN

        /**
         * UNDERAGE counts as restricted even though it has no icon or extra resource. AGE_UNKNOWN
         * does not count and has its own check below.
         */
        internal fun ErrorCode.isAccountRestricted(): Boolean =
            this == BANNED || this == TEMPORARILY_SUSPENDED || this == UNDERAGE

        internal fun ErrorCode.isAgeUnknown(): Boolean = this == AGE_UNKNOWN
    }
}
