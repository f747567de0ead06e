/*
 * Lists the ways a welcome bonus can be presented, and DiscoveryUiState holds at most one of them
 * in a nullable field.
 */
package app.campaign.discovery

import app.theme.ButtonStyle

sealed interface WelcomeBonusMode {
    data object PersistentModule : WelcomeBonusMode

    data class PervasiveNotificationMode(
        val iconMainText: String,
        val iconSubText: String,
        val description: String,
        val background: ButtonStyle,
        val title: String?,
    ) : WelcomeBonusMode

    /**
     * Only the text is required here, while the notification mode must be given a title, even a
     * null one.
     */
    data class WelcomeBonusBanner(
        val text: String,
        val title: String? = null,
        val stardustAmountText: String? = null
    ) : WelcomeBonusMode
}
