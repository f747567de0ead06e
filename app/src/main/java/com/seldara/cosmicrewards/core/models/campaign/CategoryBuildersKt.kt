/*
 * Builds a sample Category: id 2 becomes Long 2, named "name 2".
 */
package com.seldara.cosmicrewards.core.models.campaign

internal fun Category.Companion.buildCategory(
    id: Int = 1,
    shouldShowSeeAll: Boolean = false,
): Category = Category(
    id = id.toLong(),
    name = "name $id",
    shouldShowSeeAll = shouldShowSeeAll
)
