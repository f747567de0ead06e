/*
 * Moshi-parsed JSON model of one group and its campaign list; the empty companion lets factory
 * extensions such as mock attach to the type.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LanraTixGroupDTO(
    val id: String,
    val name: String,
    val template: String,
    val campaigns: List<LanraTixCampaignDTO>
) {
    /**
     * Empty on purpose: it only gives extension functions a receiver.
     */
    companion object
}
