/*
 * Describes a response that lists pervasive notifications and inherits from BaseResponse,
 * overriding its success flag. Moshi gets a generated adapter for the outer class.
 */
package com.seldara.cosmicrewards.core.data.bonus.dto

import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PervasiveNotificationsResponseDTO(
    override var success: Boolean,
    @Json(name = "pervasive_notifications")
    val pervasiveNotifications: List<PervasiveNotificationDTO>,
) : BaseResponse() {
    /**
     * Only title is nullable and it defaults to null. Every other item field is a required
     * non-null value.
     */
    data class PervasiveNotificationDTO(
        @Json(name = "id")
        val id: Int,
        @Json(name = "icon_main_text")
        val iconMainText: String,
        @Json(name = "icon_sub_text")
        val iconSubText: String,
        @Json(name = "title")
        val title: String? = null,
        @Json(name = "description")
        val description: String,
        @Json(name = "background")
        val background: String,
    ) {
        companion object
    }

    /**
     * This companion and the item's companion are both empty and exist only so that mock
     * extensions can attach to them.
     */
    companion object
}
