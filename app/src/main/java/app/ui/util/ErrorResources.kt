/*
 * Holds a drawable resource id; callers load the image from it themselves.
 */
package app.ui.util

import com.seldara.cosmicrewards.R

/** Drawables some components take from this holder: the stardust icon StardustText also draws. */
object ErrorResources {
    val stardustIcon = R.drawable.stardust_icon
}
