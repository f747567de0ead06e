/*
 * Describes one earning record read by Moshi's generated adapter; every field is nullable, so a
 * missing JSON key yields null instead of a parse failure.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserEarningDto(
    @Json(name = "id")
    val id: String?,
    @Json(name = "source")
    val source: String?,
    @Json(name = "amount")
    val awardedStardust: Int?,
    @Json(name = "campaign_id")
    val campaignId: Int?,
    @Json(name = "title")
    val name: String?,
    @Json(name = "image")
    val imagePath: String?,
    @Json(name = "description")
    val status: String?,
    @Json(name = "created_at")
    val daysPassedSinceObtaining: String?,
    val bonus: BonusDTO? = null,
) {
    /**
     * The empty companion lets extension functions such as mock be called as
     * UserEarningDto.mock().
     */
    companion object;
}
