package com.seldara.cosmicrewards.core.data.account.dto

import app.earning.Avatar
import app.earning.ImgSet

fun AvatarDTO.toDomain(): Avatar = Avatar(
    id = id,
    imgSet = imgSetDTO?.let { ImgSet(small = it.small, medium = it.medium, large = it.large, full = it.full) },
    name = name,
)

fun List<AvatarDTO>.toDomain(): List<Avatar> = map { it.toDomain() }
