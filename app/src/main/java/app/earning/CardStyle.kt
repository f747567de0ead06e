/*
 * Maps a card style to its wire string and back.
 */
package app.earning

enum class CardStyle(val value: String) {
    FEATURED("maximum"),
    RECENTLY_PLAYED("minimal"),
    STANDARD("standard");

    companion object {
        /**
         * Unknown strings fall back to STANDARD, so "maximum" gives FEATURED but "other" gives
         * STANDARD.
         */
        fun fromValue(value: String) = CardStyle.entries.firstOrNull { it.value == value } ?: STANDARD
    }
}
