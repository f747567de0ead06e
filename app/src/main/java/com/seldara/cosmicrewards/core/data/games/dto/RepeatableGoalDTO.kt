/*
 * Goal payload whose snake_case JSON keys map through @Json names.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json

/**
 * Missing pill_text or disclaimer_text fields default to null.
 */
data class RepeatableGoalDTO(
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
   * Empty companion lets extension functions such as mock attach to the type.
   */
  companion object
}
