/*
 * Screen state whose defaults mean loading, empty rewards and no email.
 */
package app.myrewards

import app.mvi.UiState as BaseUiState
import app.rewards.MyRewards
import app.rewards.emptyMyRewards

data class UiState(
    val isLoading: Boolean = true,
    val myRewards: MyRewards = MyRewards.emptyMyRewards(),
    val email: String = ""
) : BaseUiState
