/*
 * Fixed composable lambdas that render MyRewardsScreen with set UiState values and event handlers
 * that do nothing. toolbarLambda and switchLambda wrap contentLambda and emailFieldLambda in a
 * Scaffold, which passes in the inner padding those lambdas apply. headerItemLambda shows
 * NoRedemptions inside a lazy list item.
 */
package app.myrewards

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rewards.MyRewards
import app.rewards.createMyRewards

object MyRewardsComposables {

    val headerItemLambda: @Composable LazyItemScope.() -> Unit =
        @Composable {
            NoRedemptions(modifier = Modifier.padding(vertical = 52.dp))
        }

    val contentLambda: @Composable (PaddingValues) -> Unit =
        @Composable { innerPadding: PaddingValues ->
            val modifier = Modifier.padding(innerPadding)
            // Zero rewards with isLoading false gives a finished, empty state instead of the
            // loading default.
            val uiState = UiState(isLoading = false, myRewards = MyRewards.createMyRewards(count = 0))
            MyRewardsScreen(
                uiState = uiState,
                onEvent = { _ -> },
                modifier = modifier
            )
        }

    val toolbarLambda: @Composable () -> Unit =
        @Composable {
            Scaffold(
                content = contentLambda
            )
        }

    val emailFieldLambda: @Composable (PaddingValues) -> Unit = @Composable { innerPadding: PaddingValues ->
        val modifier = Modifier.padding(innerPadding)
        // Unlike contentLambda, this state has three rewards and a non-empty email, so an email
        // value reaches the screen.
        val uiState = UiState(
            isLoading = false,
            myRewards = MyRewards.createMyRewards(count = 3),
            email = "email@email.com"
        )
        MyRewardsScreen(
            uiState = uiState,
            onEvent = { _ -> },
            modifier = modifier
        )
    }

    val switchLambda: @Composable () -> Unit =
        @Composable {
            Scaffold(
                content = emailFieldLambda
            )
        }
}
