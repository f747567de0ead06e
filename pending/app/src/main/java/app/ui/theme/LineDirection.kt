package app.ui.theme

import j0.g_2

/**
 * Either an angled line with optional end offsets, or horizontal.
 */
sealed class LineDirection {
    data class Angled(
        val angleDegrees: Double = 106.38,
        val offsetStart: g_2? = null,
        val offsetEnd: g_2? = null
    ) : LineDirection()
    data object Horizontal : LineDirection()
}
