/*
 * Groups the My Rewards screen's events and one-off effects; the redemption event and the Navigate
 * effect both carry a CosmicRoute.
 */
package app.myrewards

import app.navigation2.CosmicRoute

object MyRewardsUiContract {
    sealed interface UiEvent {
        data object Retry : UiEvent
        data object Ready : UiEvent
        data class RedemptionSelected(val route: CosmicRoute) : UiEvent
    }

    sealed interface UiEffect {
        data object ShowSnackbar : UiEffect
        data class Navigate(val route: CosmicRoute) : UiEffect
    }
}
