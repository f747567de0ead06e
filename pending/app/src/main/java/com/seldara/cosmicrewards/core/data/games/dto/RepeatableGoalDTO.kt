package com.seldara.cosmicrewards.core.data.games.dto

import json.JsonName

/**
 * pillText and disclaimerText default to null when the payload omits them.
 */
data class RepeatableGoalDTO(
  val id: String,
  val enabled: Boolean,
  val color: String,
  @JsonName(name = "header_text") val headerText: String,
  @JsonName(name = "length_in_days") val lengthInDays: Int,
  @JsonName(name = "stardust_value") val stardustValue: Int,
  @JsonName(name = "pill_text") val pillText: String? = null,
  @JsonName(name = "disclaimer_text") val disclaimerText: String? = null,
) {
  /**
   * The empty companion lets mock() be declared as an extension on it.
   */
  companion object
}
