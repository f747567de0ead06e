/*
 * Maps two campaign-details string names onto the app's own string resource ids, so both names
 * point at the same resources.
 */
package app.campaigndetails

/** The campaign-details strings under the name the details view model imports (the app's one R holds them). */
object R {
    object string {
        const val game_details_load_error = com.seldara.cosmicrewards.R.string.game_details_load_error
        const val failed_to_open = com.seldara.cosmicrewards.R.string.failed_to_open
    }
}
