/*
 * Builds a sample HotStreakDetailsDTO in which every numeric field takes the given id, so the
 * default id of 1 gives all ones, with completed set to true.
 */
@file:JvmName("HotStreakDTOKt")

package com.seldara.cosmicrewards.core.data.bonus.dto

fun HotStreakDetailsDTO.Companion.mock(
    id: Int = 1,
): HotStreakDetailsDTO =
    HotStreakDetailsDTO(
        headerCopy = "headerCopy",
        captionCopy = "captionCopy",
        stardust = id,
        requiredDays = id,
        progress = id,
        completed = true,
        daysUntilReset = id,
    )
