package app.rewards

/**
 * Represents the detailed reward brand response.
 *
 * @property brand The detailed reward brand information.
 * @property success Indicates whether the request was successful.
 */
data class RewardCatalogDetail(
	val brand: RewardBrand,
	val success: Boolean
) {
    /**
     * Empty, but it gives extension functions a RewardCatalogDetail.Companion receiver.
     */
    companion object
}
