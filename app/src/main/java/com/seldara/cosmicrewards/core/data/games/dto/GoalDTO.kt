/*
 * Holds one goal received as JSON, with each field bound to its key by Moshi's @Json names.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json

class GoalDTO(
    @Json(name = "id")
    val id: Int,
    @Json(name = "copy")
    val copy: String,
    @Json(name = "stardust")
    val stardust: Int,
    @Json(name = "achieved")
    val achieved: Boolean
) {
        /**
         * The empty companion lets the test helpers be called as GoalDTO.mock.
         */
        companion object
}
