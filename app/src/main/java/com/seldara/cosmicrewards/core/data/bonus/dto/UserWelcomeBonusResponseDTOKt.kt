/*
 * Builds a sample bonus whose fields all come from id; for example, id = 3 gives slug "slug 3",
 * progress 3 and stardustAmount 3.
 */
package com.seldara.cosmicrewards.core.data.bonus.dto

internal fun UserWelcomeBonusResponseDTO.UserBonusesDTO.UserBonusDTO.Companion.mock(
    id: Int = 1
): UserWelcomeBonusResponseDTO.UserBonusesDTO.UserBonusDTO =
    UserWelcomeBonusResponseDTO.UserBonusesDTO.UserBonusDTO(
        slug = "slug $id",
        title = "title $id",
        text = "text $id",
        progress = id,
        stardustAmount = id.toLong(),
    )
