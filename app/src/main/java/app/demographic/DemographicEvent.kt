/*
 * Inputs the demographic screen sends to its view model, covering age, avatar and gender changes,
 * continue clicks, screen-view logging, effect consumption and avatar reloads.
 */
package app.demographic

import models.Gender

internal sealed class DemographicEvent {
    data class LogScreenView(val isShowing: Boolean) : DemographicEvent()
    data object MarkEffectAsConsumed : DemographicEvent()
    data class OnAgeChanged(val age: String) : DemographicEvent()
    data class OnAvatarChanged(val avatarId: Int) : DemographicEvent()
    data class OnGenderSelected(val gender: Gender) : DemographicEvent()
    data object OnContinueButtonClicked : DemographicEvent()
    data object ReloadAvatars : DemographicEvent()
}
