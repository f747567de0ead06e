/*
 * Holds a bonus with its display text and an integer progress value.
 */
package app.earning

/**
 * Models a bonus.
 */

data class Bonus(
    val id: String,
    val slug: String,
    val title: String,
    val copy: String,
    val progress: Int,
) {
    companion object;

    /**
     * True only for an exact, case-sensitive match of the slug.
     */
    val isFirstTimeUser get() = slug == "first-time-user"
}
