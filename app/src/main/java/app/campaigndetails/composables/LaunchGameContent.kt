/*
 * Shows a loading indicator as AnimatedVisibility content, centred horizontally with 20dp vertical
 * padding and a fixed test tag that lets UI tests find it.
 */
package app.campaigndetails.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The captured ColumnScope supplies the horizontal align modifier, which only exists inside a
 * Column, so create this inside that Column.
 */
internal class LaunchGameContent(private val columnScope: ColumnScope) : @Composable
    (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        showLoadingContent(
            modifier = with(columnScope) {
                Modifier
                    .padding(vertical = 20.dp)
                    .align(Alignment.CenterHorizontally)
            }
                .testTag(
                    tag = "loading_game_or_app_store_main_btn"
                )
        )
    }
}
