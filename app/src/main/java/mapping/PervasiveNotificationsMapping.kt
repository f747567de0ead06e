/*
 * Converts a pervasive notifications response into discovery notification modes, one per campaign
 * of the domain result, keeping the order. An empty campaign list gives an empty list.
 */
package mapping

import app.campaign.discovery.WelcomeBonusMode
import app.mapping.toDomain
import com.seldara.cosmicrewards.core.data.bonus.dto.PervasiveNotificationsResponseDTO

/**
 * The mapping bonus/PervasiveNotificationsRepositoryImpl.kt applies to a response: app/mapping/NotificationMapping.kt
 * turns it into offers (its background rule: exactly "fire", "secondary" or "tertiary", anything else PRIMARY), and
 * each offer becomes the discovery screen's notification mode, its image url and label back to the icon texts.
 */
fun mapPervasiveNotifications(response: PervasiveNotificationsResponseDTO): List<WelcomeBonusMode.PervasiveNotificationMode> =
    response.toDomain().campaigns.map {
        // The subtitle becomes the description, the style becomes the background, and the title is
        // kept as the title.
        WelcomeBonusMode.PervasiveNotificationMode(
            iconMainText = it.imageUrl,
            iconSubText = it.imageLabel,
            description = it.subtitle,
            background = it.style,
            title = it.title,
        )
    }
