/*
 * Builds sample avatars from an id, with four image URLs that each splice the id into the host at
 * a different place but share the same image path. For example, create(15) gets the name "Avatar
 * #15" and is unselected unless told otherwise.
 */
package app.earning

fun Avatar.Companion.create(id: Int, isSelected: Boolean = false) = Avatar(
    id = id,
    imgSet = ImgSet(
        small = "https://cdn.develop" + id + ".sdlc.app.example/avatars/alien_large.png",
        medium = "https://cdn.develop-" + id + ".sdlc.app.example/avatars/alien_large.png",
        large = "https://cdn.develop-id" + id + ".sdlc.app.example/avatars/alien_large.png",
        full = "https://cdn.develop.sdlc" + id + ".app.example/avatars/alien_large.png",
    ),
    name = "Avatar #" + id,
    isSelected = isSelected,
)
