/*
 * Test fixtures for the catalog response: five brands, each with five reward items.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

/**
 * Pending cap reached, redemption cap not; every text is set.
 */
fun RewardsCatalogResponseDTO.Companion.mock() =
    RewardsCatalogResponseDTO(
        catalog = List(5) { RewardCatalogItemDTO.mock(it + 1) },
        isPendingCapReached = true,
        pendingCapText = "pendingCapText",
        pendingCapHeader = "pendingCapHeader",
        isRedemptionCapReached = false,
        redemptionCapText = "redemptionCapText",
        success = true,
    )

/**
 * Item ids always run 1–5, worth 1000–5000 stardust, whatever the brand id.
 */
fun RewardCatalogItemDTO.Companion.mock(id: Int = 1) =
    RewardCatalogItemDTO(
        brandName = "brandName $id",
        id = id,
        imageSet = mapOf("key" to "value"),
        items = List(5) { RewardItemDTO.mock(it + 1) },
    )
