/*
 * Holds the action named in an error's context, which is an empty string when not set.
 */
package com.seldara.cosmicrewards.core.data.common.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContextError(
    @Json(name = "action") val action: String = ""
)
