package com.seldara.cosmicrewards.core.data.games.dto

import Zc.g_2

/**
 * There is no success flag, and categories may be null, so callers must handle its absence.
 */
@g_2(generateAdapter = true)
data class CampaignsHomeLegacyDTO(
    val categories: List<CampaignsInCategoryDTO>?
)
