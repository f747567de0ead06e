/*
 * Avatar list under the "avatars" key plus the success flag. The list is non-null, so a missing
 * key fails parsing.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

@JsonClass(generateAdapter = true)
data class AvatarsDTO(
    override var success: Boolean,
    @Json(name = "avatars")
    val avatars: List<AvatarDTO>,
) : BaseResponse()
