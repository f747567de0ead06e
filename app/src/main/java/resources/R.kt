/*
 * Mirrors some of the app's drawable and string ids as constants under the names the permissions
 * screen uses.
 */
package resources

/** The permissions screen's texts and images under the name it imports (the app's one R holds them). */
object R {
    object drawable {
        /**
         * The name differs from the app's own: ic_stardust maps to stardust_icon.
         */
        const val ic_stardust = com.seldara.cosmicrewards.R.drawable.stardust_icon
        const val img_gift_card = com.seldara.cosmicrewards.R.drawable.img_gift_card
    }

    /**
     * stardust_earned, earn_less and earn_more drop the permissions_ prefix of the app's ids,
     * while the other three keep it.
     */
    object string {
        const val stardust_earned = com.seldara.cosmicrewards.R.string.permissions_stardust_earned
        const val permissions_title = com.seldara.cosmicrewards.R.string.permissions_title
        const val permissions_subtitle = com.seldara.cosmicrewards.R.string.permissions_subtitle
        const val permissions_description = com.seldara.cosmicrewards.R.string.permissions_description
        const val earn_less = com.seldara.cosmicrewards.R.string.permissions_earn_less
        const val earn_more = com.seldara.cosmicrewards.R.string.permissions_earn_more
    }
}
