package lanratix

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CampaignV2Items(
    private val orientation: CampaignsOrientation,
    private val onAction: (LanraTixAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Valid only when orientation is CampaignsOrientation.Default, because any other variant
        // makes the cast throw. index must lie within its groups.
        val group =
            (orientation as CampaignsOrientation.Default)
                .groups[index]
        // The first group gets 24dp of top padding and later groups get 32dp.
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
        showCampaignsGroupRow(campaignsGroup = group, onAction = onAction, parentModifier = modifier, isV2 = true)
    }
}
