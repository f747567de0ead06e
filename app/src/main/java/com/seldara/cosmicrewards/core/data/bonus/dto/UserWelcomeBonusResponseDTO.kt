/*
 * Models the welcome-bonus response: a success flag plus bonuses grouped into available,
 * in-progress and completed lists. Each entry carries a slug, title, text, progress and reward
 * amount.
 */
package com.seldara.cosmicrewards.core.data.bonus.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

@JsonClass(generateAdapter = true)
data class UserWelcomeBonusResponseDTO(
    override var success: Boolean,
    @Json(name = "bonuses") val bonuses: UserBonusesDTO
) : BaseResponse() {


    data class UserBonusesDTO(
        @Json(name = "available") val available: List<UserBonusDTO>,
        @Json(name = "in_progress") val inProgress: List<UserBonusDTO>,
        @Json(name = "completed") val completed: List<UserBonusDTO>
    ) {

        data class UserBonusDTO(
            @Json(name = "slug") val slug: String,
            @Json(name = "title") val title: String,
            @Json(name = "copy") val text: String,
            @Json(name = "progress") val progress: Int,
            @Json(name = "reward") val stardustAmount: Long
        ) {
            /**
             * The empty companion gives extension functions such as mock a receiver to attach to.
             */
            companion object
        }
    }
}
