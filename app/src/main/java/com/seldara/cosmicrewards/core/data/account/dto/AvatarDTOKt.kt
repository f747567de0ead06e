/*
 * Converts avatar network DTOs into app.earning domain types and builds sample avatars. The
 * single-avatar mapper copies id and name and converts the image set only when it is present,
 * leaving imgSet null otherwise. The order field is not carried over. The list mapper converts
 * each element and keeps their order.
 */
@file:JvmName("AvatarDTOKt")

package com.seldara.cosmicrewards.core.data.account.dto

import app.earning.Avatar
import app.earning.ImgSet

fun AvatarDTO.toDomain(): Avatar {
    return Avatar(
        id = this.id,
        imgSet = this.imgSetDTO?.toDomain(),
        name = this.name
    )
}

fun List<AvatarDTO>.toDomain(): List<Avatar> {
    return this.map { it.toDomain() }
}

fun ImgSetDTO.toDomain(): ImgSet {
    return ImgSet(
        small = this.small,
        medium = this.medium,
        large = this.large,
        full = this.full
    )
}

/**
 * Sets order equal to id and embeds id at a different spot in each image URL, so sizes and avatars
 * stay distinct. For example, id 3 gives name "name 3".
 */
fun AvatarDTO.Companion.mock(id: Int): AvatarDTO {
    return AvatarDTO(
        id = id,
        order = id,
        name = "name $id",
        imgSetDTO = ImgSetDTO(
            small = "https://cdn.develop$id.sdlc.app.example/avatars/alien_large.png",
            medium = "https://cdn.develop-$id.sdlc.app.example/avatars/alien_large.png",
            large = "https://cdn.develop-id$id.sdlc.app.example/avatars/alien_large.png",
            full = "https://cdn.develop.sdlc$id.app.example/avatars/alien_large.png"
        )
    )
}
