/*
 * One bottom bar entry: title and icon resources, the target route and whether it is selected.
 */
package app.cosmic.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.navigation2.CosmicRoute

data class BottomNavItem(
    @StringRes val title: Int,
    val route: CosmicRoute,
    @DrawableRes val icon: Int,
    val isSelected: Boolean = false,
)
