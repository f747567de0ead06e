/*
 * Request body serialized by Moshi with snake_case keys, where requiredGoals alone may be null.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LanraTixRequestDTO(
    @Json(name = "required_installs") val requiredInstalls: Int,
    @Json(name = "required_goals") val requiredGoals: Int?,
    @Json(name = "bonus_dollar_amount") val bonusDollarAmount: Int
)
