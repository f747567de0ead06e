package com.seldara.cosmicrewards.core.data.games.dto

import Zc.e_2

internal class GoalDTO(
    @e_2(name = "id")
    val id: Int,
    @e_2(name = "copy")
    val copy: String,
    @e_2(name = "stardust")
    val stardust: Int,
    @e_2(name = "achieved")
    val achieved: Boolean
) {
        /**
         * Empty companion exists so mock and mockList can extend GoalDTO.Companion.
         */
        companion object
}
