/*
 * Pairs a Category with campaigns that are typed only as Any.
 */
package app.earning

import com.seldara.cosmicrewards.core.models.campaign.Category

data class CategoryWithCampaigns(
    val category: Category,
    val campaigns: List<Any>,
) {
    companion object
}
