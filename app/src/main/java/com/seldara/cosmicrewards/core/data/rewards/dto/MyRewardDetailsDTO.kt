/*
 * Response wrapper pairing a success flag with one redemption's detail record.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

data class MyRewardDetailsDTO(
    val success: Boolean,
    val redemption: RedemptionDetailsDTO
) {
  companion object
}
