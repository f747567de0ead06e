/*
 * Test factory and domain mapping for categories; mock builds a category named with fixed text and
 * an id that defaults to 1.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.seldara.cosmicrewards.core.models.campaign.Category

/**
 * @return mocked CategoryDTO object
 */
fun CategoryDTO.Companion.mock(id: Long = 1): CategoryDTO {
    return CategoryDTO(
        id = id,
        name = "Test"
    )
}

/**
 * @return Category from CategoryDTO
 */
fun CategoryDTO.toDomain(): Category {
    // Copies id and name into the domain Category unchanged.
    return Category(
        id = this.id,
        name = this.name
    )
}
