/*
 * Lists the rewards screen's user events. Only OpenRewardDetails carries data, the route to open.
 */
package rewards

import app.navigation2.CosmicRoute

object RewardsUiContract {
    sealed interface UiEvent {
        data object Refresh : UiEvent
        data object CheckClaim : UiEvent
        data object HeaderIconClick : UiEvent
        data class OpenRewardDetails(val route: CosmicRoute) : UiEvent
        data object Dismissed : UiEvent
    }
}
