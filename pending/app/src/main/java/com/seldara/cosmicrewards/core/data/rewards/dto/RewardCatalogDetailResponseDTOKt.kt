package com.seldara.cosmicrewards.core.data.rewards.dto

/**
 * Wraps the brand mock built from the same id, with success always true.
 */
@Suppress("MagicNumber")
fun RewardCatalogDetailResponseDTO.Companion.mock(id: Int = 1) =
    RewardCatalogDetailResponseDTO(
        item = RewardBrandDTO.mock(id),
        success = true,
    )

/**
 * Every string field and the single item carry the id, so mocks built from different ids stay
 * distinguishable.
 */
@Suppress("MagicNumber")
fun RewardBrandDTO.Companion.mock(id: Int = 1) =
    RewardBrandDTO(
        brandName = "brandName$id",
        description = "description$id",
        disclaimer = "disclaimer$id",
        id = id,
        imageSet =
            mapOf(
                "imageSetKey$id" to "imageSetValue$id",
            ),
        items =
        listOf(
            RewardItemDTO.mock(id),
        ),
        shortDescription = "shortDescription$id",
        termsAndConditionsUrl = "terms$id",
    )
