/*
 * Renders one campaign group as a lazy-list item: the group is taken by index from the UI state
 * and passed, with the action callback, to CampaignsGroupRow.
 */
package lanratix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CampaignListItems(
    private val uiState: UiState,
    private val onAction: (LanraTixAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val group = uiState.campaignsGroups[index]
        Column {
            // The first group gets 24 dp of top space and every later group gets 32 dp.
            Spacer(modifier = Modifier.height(if (index == 0) 24.dp else 32.dp))
            CampaignsGroupRow(group = group, onAction = onAction)
        }
    }
}
