/*
 * Screen state for the earnings list; the defaults describe a load in progress with no rows and no
 * error yet.
 */
package earnings.ui

import app.earning.UserEarning
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class EarningsUiState(
    val userEarnings: ImmutableList<UserEarning> = persistentListOf(),
    val isLoading: Boolean = true,
    val isError: Boolean = false
) {
    override fun toString(): String =
        "UiState(userEarnings=$userEarnings, isLoading=$isLoading, isError=$isError)"
}
