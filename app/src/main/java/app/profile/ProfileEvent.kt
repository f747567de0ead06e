/*
 * Events sent through onEvent; OnCampaignClicked always carries a non-null id, while
 * OnAvatarClicked allows a null avatar.
 */
package app.profile

import app.earning.Avatar

internal sealed class ProfileEvent {
    data object ReloadAccount : ProfileEvent()
    data object SeeAllEarnings : ProfileEvent()
    data class OnCampaignClicked(val campaignId: Int) : ProfileEvent()
    data class OnAvatarClicked(val avatar: Avatar?) : ProfileEvent()

    data object MarkEffectAsConsumed : ProfileEvent()
}
