package app.rewards

/**
 * Helper to create an [ContactSupport] instance with empty values.
 */
fun ContactSupport.Companion.emptyContactSupport(): ContactSupport = ContactSupport(
    header = "",
    text = "",
)

/**
 * Helper to create an [HowItWorks] instance with empty values.
 */
fun HowItWorks.Companion.emptyHowItWorks(): HowItWorks = HowItWorks(
    header = "",
    text = "",
)

/**
 * Helper to create an [MyRewards] instance with empty values.
 */
fun MyRewards.Companion.emptyMyRewards(): MyRewards = MyRewards(
    redemptions = emptyList(),
    howItWorks = HowItWorks.emptyHowItWorks(),
    contactSupport = ContactSupport.emptyContactSupport(),
    termsAndConditions = TermsAndConditions.emptyTermsAndConditions(),
)

/**
 * Helper to create an [TermsAndConditions] instance with empty values.
 */
fun TermsAndConditions.Companion.emptyTermsAndConditions(): TermsAndConditions = TermsAndConditions(
    text = "",
)

/**
 * Helper to create an [ContactSupport] instance with corresponding values.
 */
fun ContactSupport.Companion.defaultContactSupport(): ContactSupport {
    // Unlike emptyContactSupport, both fields carry non-empty text.
    return ContactSupport(
        header = "Contact Support",
        text = "Find out how to redeem your reward here. We also have answers to frequently asked questions about gift cards or prepaid Visa or Mastercards.",
    )
}

/**
 * Helper to create an [HowItWorks] instance with corresponding values.
 */
fun HowItWorks.Companion.defaultHowItWorks(): HowItWorks {
    // Only the header is real copy; the body is filler text.
    return HowItWorks(
        header = "How it Works",
        text = "Morbi accumsan turpis sit amet eros ultrices, non lobortis mi aliquam",
    )
}

/**
 * Helper to create an [MyRewards] instance with corresponding values.
 */
fun MyRewards.Companion.createMyRewards(
    redemptions: List<Redemption>? = null,
    count: Int = 1
): MyRewards {
    // A null list falls back to count generated redemptions with ids 1..count; pass emptyList() to
    // get none. With the defaults, this gives one redemption with id "1".
    return MyRewards(
        redemptions = redemptions ?: Redemption.createRedemptions(count),
        howItWorks = HowItWorks.defaultHowItWorks(),
        contactSupport = ContactSupport.defaultContactSupport(),
        termsAndConditions = TermsAndConditions.defaultTermsAndConditions()
    )
}

/**
 * Helper to create an [TermsAndConditions] instance with corresponding values.
 */
fun TermsAndConditions.Companion.defaultTermsAndConditions(): TermsAndConditions {
    // Unlike emptyTermsAndConditions, the only field carries non-empty text.
    return TermsAndConditions(
        text = "The merchants represented are not sponsors of the rewards or otherwise affiliated with Tango Card, Inc. The logos and other identifying marks attached are trademarks of and owned by each represented company and/or its affiliates. Please visit each company's website for additional terms and conditions."
    )
}
