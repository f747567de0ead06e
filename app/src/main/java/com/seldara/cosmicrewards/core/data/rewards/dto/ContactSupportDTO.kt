/*
 * Response section carrying a contact-support header and its body copy text.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

data class ContactSupportDTO(
    val header: String,
    val copy: String
) {
  companion object
}
