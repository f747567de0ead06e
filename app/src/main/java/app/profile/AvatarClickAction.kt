/*
 * Serves as a () -> Unit that emits OnAvatarClicked carrying the profile's avatar, or null when no
 * profile is set.
 */
package app.profile

import app.earning.Profile

private class AvatarClickAction(
    private val onEvent: (ProfileEvent) -> Unit,
    private val profile: Profile?,
) : () -> Unit {
    override fun invoke() = notifyAvatarClicked()

    private fun notifyAvatarClicked() = onEvent(ProfileEvent.OnAvatarClicked(profile?.avatar))
}
