package com.seldara.cosmicrewards.core.data.account.dto

import json.JsonAdapter
import json.JsonName
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * Overrides the BaseResponse success flag and holds the avatar list under "avatars".
 */
@JsonAdapter(generateAdapter = true)
data class AvatarsDTO(
    override var success: Boolean,
    @JsonName(name = "avatars")
    val avatars: List<AvatarDTO>,
) : BaseResponse()
