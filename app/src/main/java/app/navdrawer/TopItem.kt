/*
 * Models the drawer's main entries as immutable data classes, each bound to its title, icon and
 * route through the sealed base. Selection changes by copying through withSelected instead of
 * mutating. Only Notifications also implements Badge, so it alone carries a count.
 */
package app.navdrawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.navigation2.CosmicRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.NotificationsRoute
import app.navigation2.ProfileRoute
import app.navigation2.SettingsRoute
import com.seldara.cosmicrewards.R

/** An entry of the navigation drawer's main list; each opens its route. */
sealed class TopItem(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val route: CosmicRoute,
) {
    abstract val isSelected: Boolean

    /**
     * Returns a copy in which only the selection flag changes; other fields, such as a badge
     * count, are kept.
     */
    abstract fun withSelected(selected: Boolean): TopItem

    /** An entry that shows a count beside its title. */
    sealed interface Badge {
        val count: Int
    }

    data class Profile(override val isSelected: Boolean = false) :
        TopItem(R.string.drawer_profile, R.drawable.ic_drawer_profile, ProfileRoute) {
        override fun withSelected(selected: Boolean) = copy(isSelected = selected)
    }

    data class MyRewards(override val isSelected: Boolean = false) :
        TopItem(R.string.drawer_my_rewards, R.drawable.ic_drawer_my_rewards, MyRewardsRoute) {
        override fun withSelected(selected: Boolean) = copy(isSelected = selected)
    }

    /**
     * The only Badge entry. count defaults to 0 and survives withSelected: a count of 3 is still 3
     * after selection.
     */
    data class Notifications(override val isSelected: Boolean = false, override val count: Int = 0) :
        TopItem(R.string.drawer_notifications, R.drawable.ic_drawer_notifications, NotificationsRoute), Badge {
        override fun withSelected(selected: Boolean) = copy(isSelected = selected)
    }

    data class Settings(override val isSelected: Boolean = false) :
        TopItem(R.string.drawer_settings, R.drawable.ic_drawer_settings, SettingsRoute) {
        override fun withSelected(selected: Boolean) = copy(isSelected = selected)
    }
}
