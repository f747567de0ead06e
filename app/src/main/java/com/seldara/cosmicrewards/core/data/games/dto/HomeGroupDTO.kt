/*
 * Holds a list of groups that may be null, so readers must handle null.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeGroupDTO(
    val groups: List<GroupDTO>?
)
