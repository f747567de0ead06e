/*
 * Each entry pairs a title string resource with an icon drawable resource, fixed at compile time;
 * entries keep their declaration order, from TUTORIAL to DEBUG.
 */
package app.navdrawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.seldara.cosmicrewards.R

/** An entry of the navigation drawer's lower list (help, legal and debug pages). */
enum class BottomItem(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    TUTORIAL(R.string.drawer_tutorial, R.drawable.ic_drawer_tutorial),
    SUPPORT(R.string.drawer_support, R.drawable.ic_drawer_support),
    TERMS_OF_SERVICE(R.string.drawer_terms_of_service, R.drawable.ic_drawer_terms),
    PRIVACY_POLICY(R.string.drawer_privacy_policy, R.drawable.ic_drawer_privacy),
    DEBUG(R.string.drawer_debug, R.drawable.ic_drawer_debug),
}
