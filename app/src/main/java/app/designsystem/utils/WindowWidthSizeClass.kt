package app.designsystem.utils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed interface WindowWidthSizeClass {
    /** Minimum width of this size class. */
    val widthDp: Dp
        get() = when (this) {
            Small -> 410.dp
            // Compact's 0dp floor means every non-negative width meets at least one threshold.
            Compact -> 0.dp
            Medium -> 600.dp
            Expanded -> 840.dp
        }

    /**
     * Compact screen width window size class, for widths below 410dp.
     */
    data object Compact : WindowWidthSizeClass

    /**
     * Medium screen width window size class, from 600dp.
     */
    data object Medium : WindowWidthSizeClass

    /**
     * Expanded screen width window size class, from 840dp.
     */
    data object Expanded : WindowWidthSizeClass

    data object Small : WindowWidthSizeClass

    companion object {
        // Ordered from the widest class to the narrowest one.
        private val allSizes: Set<WindowWidthSizeClass>
            get() = setOf(
                Expanded,
                Medium,
                Small,
                Compact,
            )

        /**
         * Obtains window size class corresponding to [widthDp] value.
         *
         * @param widthDp The available width of the window.
         */
        fun forWidth(widthDp: Dp): WindowWidthSizeClass {
            // Negative widths throw IllegalArgumentException, and 0dp resolves to Compact.
            require(widthDp >= 0.dp) { "Width must not be negative" }
            // setOf keeps insertion order and the first threshold met wins, so the widest class
            // must come first. For example, 500dp fails Expanded (840) and Medium (600), so it
            // returns Small (410).
            for (size in allSizes) {
                if (widthDp >= size.widthDp) {
                    return size
                }
            }
            return Compact
        }
    }
}
