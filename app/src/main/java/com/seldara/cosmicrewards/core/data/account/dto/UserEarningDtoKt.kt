/*
 * Builds sample DTOs whose fields all derive from one integer id, so each id gives a distinct,
 * repeatable instance.
 */
@file:JvmName("UserEarningDtoKt")

package com.seldara.cosmicrewards.core.data.account.dto

/**
 * For id = 2: amount 4, campaignId 6, created_at text "10d", and a bonus built from the same id.
 */
fun UserEarningDto.Companion.mock(id: Int = 1): UserEarningDto = UserEarningDto(
    id = id.toString(),
    source = "src$id",
    awardedStardust = 2 * id,
    campaignId = 3 * id,
    name = "name $id",
    imagePath = "https://img.com/$id",
    status = "status $id",
    daysPassedSinceObtaining = "${5 * id}d",
    bonus = BonusDTO.mock(id),
)

/**
 * Arguments are positional, so their order must match BonusDTO's constructor.
 */
fun BonusDTO.Companion.mock(id: Int = 1): BonusDTO = BonusDTO(
    id.toString(),
    "slug $id",
    "title $id",
    "copy $id",
    2 * id,
)
