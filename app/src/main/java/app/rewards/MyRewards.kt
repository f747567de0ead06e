package app.rewards

/**
 * Domain model containing complete My Rewards Configuration.
 */
data class MyRewards(
    val redemptions: List<Redemption>,
    val howItWorks: HowItWorks,
    val contactSupport: ContactSupport,
    val termsAndConditions: TermsAndConditions,
) {
    /**
     * Empty companion lets fixture helpers be declared as extensions.
     */
    companion object
}
