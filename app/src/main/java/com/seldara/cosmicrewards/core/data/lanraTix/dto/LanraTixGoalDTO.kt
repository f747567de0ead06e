/*
 * Moshi's generated adapter decodes LanraTixGoalDTO from JSON; the mocks build unachieved test
 * goals from an id.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LanraTixGoalDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "copy") val copy: String,
    @Json(name = "stardust") val stardust: Int,
    @Json(name = "achieved") val achieved: Boolean,
) {
    companion object;
}

fun LanraTixGoalDTO.Companion.mock(
    id : Int,
): LanraTixGoalDTO {
    return LanraTixGoalDTO(
        id = id,
        copy = "Test $id",
        stardust = id,
        achieved = false
    )
}

fun LanraTixGoalDTO.Companion.mockList(amount: Int): List<LanraTixGoalDTO> {
    // Amount 3 yields ids and stardust 1, 2, 3; amount 0 or less yields an empty list.
    return (1..amount).map { mock(id = it) }
}
