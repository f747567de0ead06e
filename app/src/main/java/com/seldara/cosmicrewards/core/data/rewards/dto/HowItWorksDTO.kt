/*
 * Response section carrying a how-it-works header and its body copy text.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

data class HowItWorksDTO(
    val header: String,
    val copy: String
) {
  companion object
}
