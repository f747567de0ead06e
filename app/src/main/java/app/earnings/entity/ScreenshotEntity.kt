package app.earnings.entity

/**
 * One screenshot of a campaign's app; the list is kept as JSON text in campaign.screenshot_list.
 */
data class ScreenshotEntity(val url: String?)
