/*
 * Describes one API error with a code, a reference number and a message, each taking its default
 * when absent.
 */
package com.seldara.cosmicrewards.core.data.common.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Error(
    @Json(name = "error") val error: String = "",
    @Json(name = "ref_code") val refCode: Int = 0,
    @Json(name = "message") val message: String = "",
    @Json(ignore = true, name = "context") val contextError: ContextError = ContextError()
)
