/*
 * Test factory and domain mapping for gate flows; mock fills in fixed sample values, with id
 * defaulting to 1.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.seldara.cosmicrewards.core.models.campaign.GateFlow

/**
 * @return mocked GateFlowDTO object
 */
fun GateFlowDTO.Companion.mock(id:Long = 1): GateFlowDTO {
    return GateFlowDTO(
        id = id,
        name = "Test",
        slug = "test",
        isCustom = false,
        speed = 1
    )
}

/**
 * @return GateFlow from GateFlowDTO
 */
fun GateFlowDTO.toDomain(): GateFlow {
    // Passes all five fields through unchanged, including nulls, so the domain GateFlow must
    // accept nullable id, name, slug and isCustom.
    return GateFlow(
        id = id,
        name = name,
        slug = slug,
        isCustom= isCustom,
        speed = speed
    )
}
