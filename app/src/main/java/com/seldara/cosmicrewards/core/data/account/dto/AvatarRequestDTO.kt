/*
 * Request body holding only the chosen avatar's id, serialized as {"id": n}.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvatarRequestDTO(
    val id: Int
)
