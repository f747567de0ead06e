/*
 * Reads each edge's safe inset, in pixels, from a DisplayCutout so callers can keep content clear
 * of it.
 */
package app.window

import android.view.DisplayCutout

object DisplayCutoutInsets {
    fun top(displayCutout: DisplayCutout): Int = displayCutout.safeInsetTop

    fun right(displayCutout: DisplayCutout): Int = displayCutout.safeInsetRight

    fun bottom(displayCutout: DisplayCutout): Int = displayCutout.safeInsetBottom

    fun left(displayCutout: DisplayCutout): Int = displayCutout.safeInsetLeft
}
