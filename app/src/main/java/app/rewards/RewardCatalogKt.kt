/*
 * Builds fixed test data: each catalog item carries reward items with ids 1 to 5, and each catalog
 * holds five such items.
 */
package app.rewards

// Test catalog item with five reward items
fun RewardCatalogItem.Companion.createCatalogItem(i: Int) = RewardCatalogItem(
    brandName = "brandName $i",
    id = i,
    imageSet = mapOf("key" to "value"),
    rewardItems = (1..5).map { RewardItem.createRewardItem(it) }
)

/**
 * Only the cap status can vary between catalogs built here.
 */
fun RewardsCatalog.Companion.createRewardsCatalog(
    capReachedStatus: CapReachedStatus = CapReachedStatus.Default
) = RewardsCatalog(
    catalog = (1..5).map { RewardCatalogItem.createCatalogItem(it) },
    capReachedStatus = capReachedStatus
)
