package app.rewards

/**
 * Represents detailed information about a reward brand, including its name, description, terms, and image set.
 */
data class RewardBrand(
    val brandName: String,
    val description: String,
    val disclaimer: String,
    val id: Int,
    val imageSet: Map<String, String>,
    val rewardItems: List<RewardItem>,
    val shortDescription: String,
    val terms: String
) {
    /**
     * Empty, but it lets extension builders be declared on RewardBrand.Companion.
     */
    companion object
}
