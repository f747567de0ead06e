@file:JvmName("AppDTOKt")

package com.seldara.cosmicrewards.core.data.games.dto

import com.seldara.cosmicrewards.core.models.campaign.App

/**
 * Only id can be set; every other field is constant, including a one-element screenshot list.
 */
fun AppDTO.Companion.mock(id: Int = 1) = AppDTO(
    id = id,
    bundleId = "com.seldara.cosmicrewards",
    name = "Cosmic Rewards",
    description = "desc",
    icon = "icon",
    headerImage = "headerImage",
    category = CategoryDTO.mock(),
    screenshotList = listOf(ScreenshotDTO.mock())
)

/**
 * A null screenshot list stays null rather than becoming an empty list.
 */
fun AppDTO.toDomain(): App = App(
    id = id,
    bundleId = bundleId,
    name = name,
    description = description,
    icon = icon,
    headerImage = headerImage,
    category = category.toDomain(),
    screenshotList = screenshotList?.map { it.toDomain() }
)
