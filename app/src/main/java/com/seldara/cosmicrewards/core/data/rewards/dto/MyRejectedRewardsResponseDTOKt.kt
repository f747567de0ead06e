/*
 * Mock builder where numberOfRedemptions 0 or less gives an empty range and no redemptions, while
 * 3 yields ids "1", "2" and "3".
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

fun MyRejectedRewardsResponseDTO.Companion.mock(
    numberOfRedemptions: Int = 0
) = MyRejectedRewardsResponseDTO(
    true,
    (1..numberOfRedemptions).map { RedemptionDTO.mock(it.toString()) }
)
