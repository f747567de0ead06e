/*
 * Catalog list plus two caps, pending and redemption, each a flag with optional text; only the
 * pending cap carries a header.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class RewardsCatalogResponseDTO(
    val catalog: List<RewardCatalogItemDTO>,
    @Json(
        name = "pending_capped",
    ) val isPendingCapReached: Boolean,
    @Json(
        name = "pending_capped_text",
    ) val pendingCapText: String?,
    @Json(
        name = "pending_capped_header",
    ) val pendingCapHeader: String?,
    @Json(
        name = "redemption_capped",
    ) val isRedemptionCapReached: Boolean,
    @Json(
        name = "redemption_capped_text",
    ) val redemptionCapText: String?,
    val success: Boolean,
) {
    /**
     * Empty, so mock extensions can be declared on the companion.
     */
    companion object
}
