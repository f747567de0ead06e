package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanraTixCategoryDTO(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
) {
    /**
     * Empty companion lets test factories attach as extensions, called as
     * LanraTixCategoryDTO.mock().
     */
    companion object;
}

fun LanraTixCategoryDTO.Companion.mock(
    id: Long = 1,
): LanraTixCategoryDTO {
    return LanraTixCategoryDTO(
        id = id,
        name = "Test"
    )
}
