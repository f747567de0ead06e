/*
 * Holds catalog entries and cap status, defaulting to an empty list and Default.
 */
package app.rewards

data class RewardsCatalog(
    val catalog: List<RewardCatalogItem> = emptyList(),
    val capReachedStatus: CapReachedStatus = CapReachedStatus.Default
) {
    companion object
}
