/*
 * Terms and conditions text, held in one copy string.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

data class TermsAndConditionsDTO(
    val copy: String,
) {
    companion object
}
