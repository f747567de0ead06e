/*
 * Avatar screen events: one carries the chosen avatar id, the others carry nothing.
 */
package app.model

/** What the avatar screen tells its view model. */
sealed interface AvatarEvent {
    data class SelectAvatar(val avatarId: Int) : AvatarEvent
    data object Back : AvatarEvent
    data object Save : AvatarEvent
    data object Load : AvatarEvent
}
