/*
 * Error body holding a success flag plus a single Error read from the JSON key "errors".
 */
package com.seldara.cosmicrewards.core.data.common.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    override var success: Boolean,
    @Json(name = "errors") val error: Error = Error()
) : BaseResponse()
