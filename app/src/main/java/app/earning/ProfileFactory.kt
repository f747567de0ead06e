/*
 * Builds sample profiles whose numbers all scale with index, so each index gives a different but
 * predictable profile. Every profile gets avatar 15 and the COSMO_CREW tier.
 */
package app.earning

fun Profile.Companion.create(
    index: Int = 1,
    stardustBalance: Long = 100L * index,
    isPhoneNumberVerified: Boolean = false,
    phoneNumberLastDigits: String? = null,
) = Profile(
    email = "foo$index@bar.com",
    avatar = Avatar.create(15),
    xp = 1 * index,
    xpLevel = "${2 * index}",
    playTime = 3 * index,
    gamesPlayed = 4 * index,
    creditEarned = 5 * index,
    rewards = 6 * index,
    appsPlayed = 7 * index,
    stardustLifetimeEarnings = 800L * index,
    stardustBalance = stardustBalance,
    rewardsRedeemed = 9 * index,
    hasMoreEarnings = index > 3,
    stellarSocietyTier = LoyaltyRing.COSMO_CREW,
    isPhoneNumberVerified = isPhoneNumberVerified,
    phoneNumberLastDigits = phoneNumberLastDigits,
)
