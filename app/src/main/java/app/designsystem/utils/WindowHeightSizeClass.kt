package app.designsystem.utils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed interface WindowHeightSizeClass {
    /** Minimum height of this size class. */
    val heightDp: Dp
        get() = when (this) {
            // Compact's 0dp floor means every non-negative height meets at least one threshold.
            Compact -> 0.dp
            Small -> 481.dp
            Medium -> 790.dp
            Large -> 890.dp
            Expanded -> 1200.dp
            XExpanded -> 1400.dp
            XXExpanded -> 1700.dp
        }

    /**
     * Compact screen height window size class, for heights below 481dp.
     */
    data object Compact : WindowHeightSizeClass

    /**
     * Medium screen height window size class, from 790dp.
     */
    data object Medium : WindowHeightSizeClass

    /**
     * Expanded screen height window size class, from 1200dp.
     */
    data object Expanded : WindowHeightSizeClass

    data object Small : WindowHeightSizeClass

    data object Large : WindowHeightSizeClass

    data object XExpanded : WindowHeightSizeClass

    data object XXExpanded : WindowHeightSizeClass

    companion object {
        // Ordered from the tallest class to the shortest one.
        private val allSizes: Set<WindowHeightSizeClass>
            get() = setOf(
                XXExpanded,
                XExpanded,
                Expanded,
                Large,
                Medium,
                Small,
                Compact,
            )

        /**
         * Obtains window size class corresponding to [heightDp] value.
         *
         * @param heightDp The available height of the window.
         */
        fun forHeight(heightDp: Dp): WindowHeightSizeClass {
            // Negative heights throw IllegalArgumentException.
            require(heightDp >= 0.dp) { "Height must not be negative" }
            // setOf keeps insertion order and the first threshold met wins, so the tallest class
            // must come first. For example, 850dp fails Large (890) and returns Medium (790), and
            // 1300dp returns Expanded (1200).
            for (size in allSizes) {
                if (heightDp >= size.heightDp) {
                    return size
                }
            }
            return Expanded
        }
    }
}
