/*
 * Builds a sample group for tests whose name comes from the id, so id "3" gives "Group #3",
 * holding one mock campaign.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

internal fun LanraTixGroupDTO.Companion.mock(id: String = "1") =
    LanraTixGroupDTO(
        id = id,
        name = "Group #$id",
        template = "1",
        campaigns = listOf(LanraTixCampaignDTO.mock())
    )
