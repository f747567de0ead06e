/*
 * Holds one immutable snapshot of the shell UI's navigation, user profile, toolbar, drawer and
 * bottom-bar state; the import alias lets it implement the imported app.mvi.UiState despite
 * sharing that name.
 */
package app.cosmic.compose

import app.mvi.UiState as ViewState
import app.earning.ImgSet
import app.navdrawer.BottomItem
import app.navdrawer.TopItem
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.CosmicRoute

/**
 * Every field has a default, so the no-argument constructor gives a starting state: no start
 * route, both bars hidden, empty item lists and a stardust amount of the text "0"; changes are
 * made with copy().
 */
data class UiState(
    val startDestination: CosmicRoute? = null,
    val currentDestination: CosmicRoute = CampaignsMainDiscoveryRoute,
    val userName: String = "",
    val profilePicture: ImgSet? = null,
    val isToolbarVisible: Boolean = false,
    val isBottomNavVisible: Boolean = false,
    val toolbarConfig: ToolbarConfig = ToolbarConfig(),
    val navDrawerTopItems: List<TopItem> = emptyList(),
    val navDrawerBottomItems: List<BottomItem> = emptyList(),
    val bottomNavItems: List<BottomNavItem> = emptyList(),
    val stardustAmount: String = "0",
) : ViewState
