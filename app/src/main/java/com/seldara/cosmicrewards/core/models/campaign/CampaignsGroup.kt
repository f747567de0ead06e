/*
 * Groups campaigns under an id, a name and a card style. The see-all flag defaults to false.
 */
package com.seldara.cosmicrewards.core.models.campaign

import app.earning.CardStyle

data class CampaignsGroup(
    val id: String,
    val name: String,
    val type: CardStyle,
    val campaigns: List<Campaign>,
    val shouldShowSeeAll: Boolean = false,
) {
    companion object
}
