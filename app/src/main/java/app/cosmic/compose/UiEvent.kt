/*
 * Declares the UI events as a sealed hierarchy in which events without a payload are singleton
 * data objects and the rest are data classes carrying the reported value, such as a
 * NavDestination, a drawer item or a RequestCode. Nested sealed groups let a handler match related
 * events together, and sealing keeps a when over UiEvent exhaustive.
 */
package app.cosmic.compose

import androidx.navigation.NavDestination
import app.navdrawer.BottomItem
import app.navdrawer.TopItem
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode

/**
 * App UI Events
 */
sealed interface UiEvent {
    /**
     * Both buttons carry the dialog's RequestCode, so one branch on this group can handle either
     * click.
     */
    sealed interface DialogButtonClick : UiEvent {
        data class OnPrimaryButtonClick(val requestCode: RequestCode) : DialogButtonClick
        data class OnSecondaryButtonClick(val requestCode: RequestCode) : DialogButtonClick
    }

    data object ShowLogoutConfirmation : UiEvent
    data class CurrentBackStackEntryChanged(val navDestination: NavDestination) : UiEvent
    data object InitializeNavigation : UiEvent
    data object ConsumeEffect : UiEvent
    data object LogOut : UiEvent
    data class SetToolbarVisibility(val isVisible : Boolean) : UiEvent
    /**
     * currentDestination may be null, so any handler must cope with its absence.
     */
    data class OnBottomNavItemSelected(val bottomNavItem: BottomNavItem, val currentDestination: NavDestination?) : UiEvent


    data object OnFtueDismiss : UiEvent
    data object OnFtueErrorToLaunchStore : UiEvent
    data class OnNavDrawerTopItemClicked(val topItem: TopItem) : UiEvent

    data class OnNavDrawerBottomItemClicked(val bottomItem: BottomItem) : UiEvent


    data object StartUpdateListenerAndEmulatorDetection : UiEvent
}
