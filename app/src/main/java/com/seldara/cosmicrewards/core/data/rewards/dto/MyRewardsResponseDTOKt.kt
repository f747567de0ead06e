/*
 * Builds mock rewards responses with success true, numbered redemptions and fixed placeholder text
 * for each of the three sections.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

/**
 * Arguments are positional, so they must follow the constructor's parameter order;
 * numberOfRedemptions 2 gives RedemptionDTO mocks with ids "1" and "2".
 */
fun MyRewardsResponseDTO.Companion.mock(
    numberOfRedemptions: Int = 0
) = MyRewardsResponseDTO(
    true,
    (1..numberOfRedemptions).map { RedemptionDTO.mock(it.toString()) },
    HowItWorksDTO.mock(),
    ContactSupportDTO.mock(),
    TermsAndConditionsDTO.mock()
)

/**
 * Fixed header and filler copy for the how-it-works section.
 */
fun HowItWorksDTO.Companion.mock() =
    HowItWorksDTO(
        header = "How it Works",
        copy = "Morbi accumsan turpis sit amet eros ultrices, non lobortis mi aliquam"
    )

/**
 * Fixed contact-support header with copy split across concatenated literals.
 */
fun ContactSupportDTO.Companion.mock() =
    ContactSupportDTO(
        header = "Contact Support",
        copy = "Find out how to redeem your reward here. We also have answers to frequently asked " +
            "questions about gift cards or prepaid Visa or Mastercards."
    )

/**
 * Only copy is set here, built from concatenated literal pieces.
 */
fun TermsAndConditionsDTO.Companion.mock() =
    TermsAndConditionsDTO(
        copy = "The merchants represented are not sponsors of the rewards " +
            "or otherwise affiliated with Tango Card, Inc. The logos and " +
            "other identifying marks attached are trademarks of and owned " +
            "by each represented company and/or its affiliates. Please " +
            "visit each company's website for additional terms and conditions."
    )
