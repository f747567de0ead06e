/*
 * Reports a square Size whose sides both equal the display's longer pixel side, read from display
 * metrics on each call; equality follows the context.
 */
package app.ui.size

import android.content.Context
import kotlin.math.max

class ScreenSizeProvider(private val context: Context) : SizeProvider {
    override suspend fun getSize(): Size {
        val metrics = context.resources.displayMetrics
        // For example, 1080x2400 gives Size(2400px, 2400px); a longer side of 0 would make .px
        // throw.
        val longestSide = max(metrics.widthPixels, metrics.heightPixels).px
        return Size(longestSide, longestSide)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ScreenSizeProvider && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
