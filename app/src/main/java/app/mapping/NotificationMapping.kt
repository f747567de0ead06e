/*
 * Turns a pervasive notifications response into a CampaignsResponse holding one OfferDetails per
 * notification, in the same order.
 */
package app.mapping

import com.seldara.cosmicrewards.core.data.bonus.dto.PervasiveNotificationsResponseDTO
import app.theme.ButtonStyle
import app.theme.CampaignsResponse
import app.theme.OfferDetails

/**
 * Any background other than fire, secondary or tertiary falls back to ButtonStyle.PRIMARY;
 * matching is exact and case-sensitive.
 */
private fun PervasiveNotificationsResponseDTO.PervasiveNotificationDTO.toDomain(): OfferDetails = OfferDetails(
    id = id,
    imageUrl = iconMainText,
    imageLabel = iconSubText,
    title = title,
    subtitle = description,
    style = when (background) {
        "fire"      -> ButtonStyle.FIRE
        "secondary" -> ButtonStyle.SECONDARY
        "tertiary"  -> ButtonStyle.TERTIARY
        else        -> ButtonStyle.PRIMARY
    }
)

fun PervasiveNotificationsResponseDTO.toDomain(): CampaignsResponse = CampaignsResponse(
    campaigns = pervasiveNotifications.map { it.toDomain() }
)
