/*
 * Re-exports four of the app's string ids as compile-time constants, so code in this package can
 * write R.string.x. prepare_error and final_url_error are aliases for longer resource names.
 */
package app.common

/** Shared error strings under the name the details view model imports (the app's one R holds them). */
object R {
    object string {
        const val failed_to_launch = com.seldara.cosmicrewards.R.string.failed_to_launch
        const val open_link_error = com.seldara.cosmicrewards.R.string.open_link_error
        const val prepare_error = com.seldara.cosmicrewards.R.string.error_when_preparing_blastoff_url
        const val final_url_error = com.seldara.cosmicrewards.R.string.error_when_getting_final_game_url
    }
}
