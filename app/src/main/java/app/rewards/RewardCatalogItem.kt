package app.rewards

/**
 * Represents a single item in the overall rewards catalog, containing details about a specific reward brand.
 */
data class RewardCatalogItem(
    val brandName: String,
    val id: Int,
    val imageSet: Map<String, String>,
    val rewardItems: List<RewardItem>
) {

    companion object {
        /**
         * createRewardsCatalog numbers items from 1, so its ids never equal 0.
         */
        const val DEFAULT_ID = 0
    }
}
