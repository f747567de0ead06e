package com.seldara.cosmicrewards.core.data.rewards.dto

import json.JsonName

/**
 * Both cap flags are non-nullable; the cap texts and header may be null, and redemption has no
 * header field.
 */
data class RewardsCatalogResponseDTO(
    val catalog: List<RewardCatalogItemDTO>,
    @JsonName(
        name = "pending_capped",
    ) val isPendingCapReached: Boolean,
    @JsonName(
        name = "pending_capped_text",
    ) val pendingCapText: String?,
    @JsonName(
        name = "pending_capped_header",
    ) val pendingCapHeader: String?,
    @JsonName(
        name = "redemption_capped",
    ) val isRedemptionCapReached: Boolean,
    @JsonName(
        name = "redemption_capped_text",
    ) val redemptionCapText: String?,
    val success: Boolean,
) {
    companion object
}
