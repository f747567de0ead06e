/*
 * Holds a user's profile statistics and state in one immutable record. Stardust balance and
 * lifetime earnings are Long, while every other count is an Int. Tier and phone verification sit
 * beside the counters, and the last digits of the phone number may be null.
 */
package app.earning

/**
 * Models a user profile.
 */

data class Profile(
    val email:                  String,
    val avatar:                 Avatar?,
    val xp:                     Int,
    val xpLevel:                String,
    val playTime:               Int,
    val gamesPlayed:            Int,
    val creditEarned:           Int,
    val rewards:                Int,
    val appsPlayed:             Int,
    val stardustLifetimeEarnings: Long,
    val stardustBalance:        Long,
    val rewardsRedeemed:        Int,
    val hasMoreEarnings:        Boolean,
    val stellarSocietyTier:     LoyaltyRing,
    val isPhoneNumberVerified:  Boolean,
    val phoneNumberLastDigits:  String?,
) {
    companion object {
        /**
         * Zero, kept for callers that need a starting value for the counters.
         */
        const val DEFAULT_VALUE = 0
    }
}
