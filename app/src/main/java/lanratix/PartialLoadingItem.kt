/*
 * Renders the V2 header as a lazy-list item. A divider animation is layered on top of the header
 * while a partial load is in progress. Taps on header campaigns are sent to the action callback as
 * campaign clicks.
 */
package lanratix

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lanratix.components.LanraTixHeaderV2

class PartialLoadingItem(
    private val uiState: UiState,
    private val onAction: (LanraTixAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Box stacks its children, so the divider is drawn over the header instead of below it.
        Box {
            LanraTixHeaderV2(
                stardustValue = uiState.stardustValue,
                headerData = uiState.headerDataV2,
                onCampaignHeaderItemClicked = {
                    onAction(LanraTixAction.OnCampaignClicked(it))
                },
            )
            // The divider fades in only while loadingState equals LoadingPartially and fades out
            // for any other state, pinned to the top center of the header.
            AnimatedVisibility(
                visible = uiState.loadingState == LoadingState.LoadingPartially,
                modifier = Modifier.align(Alignment.TopCenter),
                enter = fadeIn(),
                exit = fadeOut(),
                content = MainLanraTixComposables.animatedDividerContent,
            )
        }
    }
}
