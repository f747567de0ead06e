/*
 * Aliases two string ids as constants, so R.string references in this package resolve here instead
 * of to the app's own R.
 */
package app.campaigndetails.composables

/** The tour's string and the screenshots' description under the names the details items import (the app's one R holds them). */
object R {
    object string {
        const val ftue_boost = com.seldara.cosmicrewards.R.string.ftue_boost
        const val game_screenshot = com.seldara.cosmicrewards.R.string.game_screenshot
    }
}
