/*
 * Renders one campaign group as a lazy-list item from the default-orientation V2 state, drawing it
 * as a V2 row with a top padding that depends on its position.
 */
package lanratix

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CampaignV2Items(
    private val orientation: LanraTixV2State,
    private val onAction: (LanraTixAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // This throws ClassCastException unless the state is CampaignsOrientationDefault.
        val group =
            (orientation as LanraTixV2State.CampaignsOrientationDefault)
                .groups[index]
        // Index 0 gets 24 dp of top padding and the rest get 32 dp, so only the first row sits
        // closer to the top.
        val modifier =
            Modifier.padding(
                top =
                    if (index ==
                        0
                    ) {
                        24.dp
                    } else {
                        32.dp
                    },
            )
        CampaignsGroupRow(group = group, onAction = onAction, modifier = modifier, isV2 = true)
    }
}
