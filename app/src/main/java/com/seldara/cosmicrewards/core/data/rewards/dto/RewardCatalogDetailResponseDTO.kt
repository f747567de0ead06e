/*
 * Wraps one RewardBrandDTO together with a success flag.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

data class RewardCatalogDetailResponseDTO(
    val brand: RewardBrandDTO,
    val success: Boolean
) {
    companion object
}
