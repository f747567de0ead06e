/*
 * Models a campaign group parsed by a Moshi-generated adapter, with campaigns nested as
 * CampaignDTO items.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDTO(
    val id: String,
    val name: String,
    val template: String,
    val campaigns: List<CampaignDTO>
) {
        companion object
}
