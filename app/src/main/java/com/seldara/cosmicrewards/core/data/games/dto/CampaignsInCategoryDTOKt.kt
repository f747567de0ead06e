/*
 * Builds the domain category-with-campaigns by converting the category and mapping each campaign
 * in list order, so an empty campaigns list stays empty.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import app.earning.CategoryWithCampaigns

/**
 * @return CategoryWithCampaigns from CampaignsInCategoryDTO
 */
fun CampaignsInCategoryDTO.toDomain(): CategoryWithCampaigns {
    return CategoryWithCampaigns(
        category = this.category.toDomain(),
        campaigns = this.campaigns.map { it.toDomain() }
    )
}
