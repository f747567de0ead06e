/*
 * Builds a sample repeatable goal from one integer, which is reused as the id, the header suffix
 * and the stardust value.
 */
@file:JvmName("LanraTixRepeatableGoalDTOKt")

package com.seldara.cosmicrewards.core.data.lanraTix.dto

internal fun LanraTixRepeatableGoalDTO.Companion.mock(
    value: Int
): LanraTixRepeatableGoalDTO {
    // For example, mock(5) gives id "5", header "Test 5", stardust 5 and seven days.
    return LanraTixRepeatableGoalDTO(
        id = value.toString(),
        enabled = true,
        color = "color1",
        headerText = "Test $value",
        lengthInDays = 7,
        stardustValue = value,
        pillText = "Pill text",
        disclaimerText = "Disclaimer text"
    )
}
