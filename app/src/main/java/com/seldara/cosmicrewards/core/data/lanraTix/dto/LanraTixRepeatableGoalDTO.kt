/*
 * Holds one repeatable goal parsed by Moshi's generated adapter, with snake_case JSON keys mapped
 * to camelCase properties; pillText and disclaimerText become null when their keys are absent.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LanraTixRepeatableGoalDTO(
    val id: String,
    val enabled: Boolean,
    val color: String,
    @Json(name = "header_text") val headerText: String,
    @Json(name = "length_in_days") val lengthInDays: Int,
    @Json(name = "stardust_value") val stardustValue: Int,
    @Json(name = "pill_text") val pillText: String? = null,
    @Json(name = "disclaimer_text") val disclaimerText: String? = null,
) {
    /**
     * The empty companion gives extension builders such as mock a receiver.
     */
    companion object
}
