package com.seldara.cosmicrewards.core.data.games.dto

import Zc.g_2

/**
 * groups is nullable, so callers must handle null apart from an empty list.
 */
@g_2(generateAdapter = true)
internal data class HomeGroupDTO(
    val groups: List<GroupDTO>?
)
