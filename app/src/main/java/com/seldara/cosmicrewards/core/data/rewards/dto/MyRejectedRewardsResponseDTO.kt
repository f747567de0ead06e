/*
 * Response wrapper pairing a success flag with a list of redemption entries.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

data class MyRejectedRewardsResponseDTO(
    val success: Boolean,
    val redemptions: List<RedemptionDTO>
) {
  companion object
}
