package com.seldara.cosmicrewards.core.data.account.dto

import json.JsonAdapter
import json.JsonName

@JsonAdapter(generateAdapter = true)
data class AvatarDTO(
    @JsonName(name = "id")
    val id: Int,
    @JsonName(name = "order")
    val order: Any?,
    @JsonName(name = "name")
    val name: String,
    @JsonName(name = "imgSet")
    val imgSetDTO: ImgSetDTO?,
) {
    companion object
}
