package com.seldara.cosmicrewards.core.data.rewards.dto

import Zc.e_2

/**
 * howItWorks, contactSupport and termsAndConditions are non-nullable, so each must always be
 * supplied.
 */
data class MyRewardsResponseDTO(
    val success: Boolean,
    val redemptions: List<RedemptionDTO>,
    @e_2(name = "how_it_works")
    val howItWorks: HowItWorksDTO,
    @e_2(name = "contact_support")
    val contactSupport: ContactSupportDTO,
    @e_2(name = "terms_and_conditions")
    val termsAndConditions: TermsAndConditionsDTO

) {
  companion object
}
