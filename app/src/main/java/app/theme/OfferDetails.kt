package app.theme

/**
 * One pervasive notification as app/mapping/NotificationMapping.kt builds it: the DTO's icon texts become the image
 * url and label, its description the subtitle, and its background name the button style.
 */
data class OfferDetails(
    val id: Int,
    val imageUrl: String,
    val imageLabel: String,
    val title: String?,
    val subtitle: String,
    val style: ButtonStyle,
)

/** The pervasive notifications of one response, in the server's order. */
data class CampaignsResponse(
    val campaigns: List<OfferDetails>,
)
