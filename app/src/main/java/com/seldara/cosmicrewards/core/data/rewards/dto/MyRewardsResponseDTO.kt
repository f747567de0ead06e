/*
 * Rewards response holding a success flag and redemptions, plus how-it-works, contact-support and
 * terms sections.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class MyRewardsResponseDTO(
    val success: Boolean,
    val redemptions: List<RedemptionDTO>,
    @Json(name = "how_it_works")
    val howItWorks: HowItWorksDTO,
    @Json(name = "contact_support")
    val contactSupport: ContactSupportDTO,
    @Json(name = "terms_and_conditions")
    val termsAndConditions: TermsAndConditionsDTO

) {
  companion object
}
