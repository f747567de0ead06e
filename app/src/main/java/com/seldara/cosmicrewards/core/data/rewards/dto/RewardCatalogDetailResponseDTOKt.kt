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

/**
 * The mocks above name fields as the catalog detail JSON once did: item is the response's brand, and a brand's
 * items and termsAndConditionsUrl are rewardItems and terms. Private, so elsewhere these calls are
 * the constructors only.
 */
private operator fun RewardCatalogDetailResponseDTO.Companion.invoke(item: RewardBrandDTO, success: Boolean) =
    RewardCatalogDetailResponseDTO(brand = item, success = success)

@Suppress("LongParameterList")
private operator fun RewardBrandDTO.Companion.invoke(
    brandName: String,
    description: String,
    disclaimer: String,
    id: Int,
    imageSet: Map<String, String>,
    items: List<RewardItemDTO>,
    shortDescription: String,
    termsAndConditionsUrl: String,
) = RewardBrandDTO(
    brandName = brandName, description = description, disclaimer = disclaimer, id = id, imageSet = imageSet,
    rewardItems = items, shortDescription = shortDescription, terms = termsAndConditionsUrl,
)
