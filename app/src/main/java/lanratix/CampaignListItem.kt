/*
 * Composes the list header from uiState.headerData and lays a divider over its top center. The
 * divider shows only while loadingState is LoadingPartially. A campaign click inside the header is
 * wrapped as OnCampaignClicked and sent through onEvent.
 */
package lanratix

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import lanratix.LanraTixAction as UiEvent

internal class CampaignListItem(
    private val uiState: UiState,
    private val onEvent: (UiEvent) -> Unit,
) {
    @Composable
    fun renderListItem() {
        val description = uiState.headerData
        Box {
            contentLockingHeader(
                description = description,
                onCampaignClick = { campaign ->
                    onEvent(
                        UiEvent.OnCampaignClicked(campaign),
                    )
                },
            )

            // Inside the Box this is drawn over the header. Changing visible fades the divider in
            // or out instead of swapping it instantly.
            AnimatedVisibility(
                visible = uiState.loadingState ==
                    LoadingState.LoadingPartially,
                modifier = Modifier.align(Alignment.TopCenter),
                enter = fadeIn(),
                exit = fadeOut(),
                content = MainLanraTixComposables.paddedDividerContent,
            )
        }
    }
}
