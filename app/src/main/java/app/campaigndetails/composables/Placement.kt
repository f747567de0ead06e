/*
 * Maps a top/bottom flag to one of two placements.
 */
package app.campaigndetails.composables

enum class Placement {
    TOP, BOTTOM;

    companion object {
        fun fromBoolean(isTop: Boolean): Placement {
            return if (isTop) TOP else BOTTOM
        }
    }
}
