/*
 * Moshi's generated adapter decodes LanraTixGateFlowDTO from JSON; only speed is non-null, so id,
 * name, slug and isCustom may be null, and mock fills all five with fixed test values.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanraTixGateFlowDTO(
    @Json(name = "id") val id: Long?,
    @Json(name = "name") val name: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "is_custom") val isCustom: Boolean?,
    @Json(name = "speed") val speed: Int,
) {
    companion object;
}

fun LanraTixGateFlowDTO.Companion.mock(
    id: Long = 1,
): LanraTixGateFlowDTO {
    return LanraTixGateFlowDTO(
        id = id,
        name = "Test",
        slug = "test",
        isCustom = false,
        speed = 1
    )
}
