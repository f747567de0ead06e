/*
 * Classifies a window by width and by height separately. For each axis it picks the largest class
 * whose minimum dp threshold the size meets. calculate reads the activity's current window bounds
 * in pixels, turns them into dp with the composition's density, and hands them to fromSize.
 * fromSize can also be called directly with any DpSize.
 */
package app.designsystem.utils

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.window.layout.WindowMetricsCalculator

/**
 * The private constructor means instances come only from fromSize, so both classes always come
 * from the threshold lookups.
 */
class WindowSizeClass private constructor(
    val widthSizeClass: WindowWidthSizeClass,
    val heightSizeClass: WindowHeightSizeClass,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as WindowSizeClass
        return heightSizeClass == other.heightSizeClass && widthSizeClass == other.widthSizeClass
    }

    /**
     * Summing the two hashes is consistent with equals, because equal instances have equal width
     * and height classes.
     */
    override fun hashCode(): Int = widthSizeClass.hashCode() + heightSizeClass.hashCode()

    override fun toString(): String = "WindowSizeClass($widthSizeClass, $heightSizeClass)"

    companion object {

        @Composable
        fun calculate(activity: Activity): WindowSizeClass {
            val density = LocalDensity.current
            // The bounds cover the whole window in pixels, system bar areas included.
            val bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds
            val windowSize = with(density) { bounds.toComposeRect().size.toDpSize() }
            return fromSize(windowSize)
        }

        fun fromSize(windowSize: DpSize): WindowSizeClass {
            // For example, 700×900 dp gives Medium width (at least 600, below 840) and Large
            // height (at least 890, below 1200).
            val width = WindowWidthSizeClass.forWidth(windowSize.width)
            val height = WindowHeightSizeClass.forHeight(windowSize.height)
            return WindowSizeClass(width, height)
        }
    }
}
