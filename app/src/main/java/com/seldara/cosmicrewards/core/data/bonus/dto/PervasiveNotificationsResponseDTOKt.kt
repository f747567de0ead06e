/*
 * Builds sample notification responses with success set to true and numberOfItems entries, each
 * made by the private item builder.
 */
@file:JvmName("PervasiveNotificationsResponseDTOKt")

package com.seldara.cosmicrewards.core.data.bonus.dto

import com.seldara.cosmicrewards.core.data.bonus.dto.PervasiveNotificationsResponseDTO.PervasiveNotificationDTO

/**
 * With numberOfItems 3, the items get ids 1, 2 and 3 and all share one background. A count of zero
 * or less gives an empty list because the range 1..0 is empty.
 */
fun PervasiveNotificationsResponseDTO.Companion.mock(
    numberOfItems: Int = 1,
    background: String = "primary",
) = PervasiveNotificationsResponseDTO(
    success = true,
    pervasiveNotifications = (1..numberOfItems).map { PervasiveNotificationDTO.mock(it, background) },
)

/**
 * Every text field except background ends with the id, for example "title 2".
 */
private fun PervasiveNotificationDTO.Companion.mock(
    id: Int = 1,
    background: String,
) = PervasiveNotificationDTO(
    id = id,
    iconMainText = "iconMainText $id",
    iconSubText = "iconSubText $id",
    title = "title $id",
    description = "description $id",
    background = background,
)
