/*
 * Renders one lazy-list earning row by handing the earning's fields, a divider flag, a click
 * handler and a fixed test tag to EarningItemWithDivider; the scope argument is unused.
 */
package app.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.compose.ComposableContent2
import app.earning.UserEarning
import app.ui.avatar.EarningItemWithDivider

/**
 * Content of one row of the user earnings list: shows the earning at the given index,
 * with a divider below every row but the last.
 */
internal class EarningItemContent(
    private val earnings: List<UserEarning>,
    private val items: List<UserEarning>,
    private val onEvent: (ProfileEvent) -> Unit,
) : ComposableContent2 {

    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) = renderItem(scope, index)

    @Composable
    private fun renderItem(scope: LazyItemScope, index: Int) {
        // index must be valid for earnings, or this list read throws IndexOutOfBoundsException.
        val earning = earnings[index]
        val testTag = "pfl_user_earning_list_item_tag"
        // Uses items, not earnings: with 3 items, indices 0 and 1 get a divider and index 2 does
        // not.
        val divider = index < items.lastIndex
        // An earning with a null campaignId gives a click that emits nothing; otherwise
        // OnCampaignClicked carries that id.
        val onClick: () -> Unit = { earning.campaignId?.let { onEvent(ProfileEvent.OnCampaignClicked(it)) } }
        EarningItemWithDivider(
            name = earning.name,
            status = earning.status,
            imageUrl = earning.imagePath,
            daysPassedSinceObtaining = earning.daysPassedSinceObtaining,
            awardedStardust = earning.awardedStardust,
            divider = divider,
            onClick = onClick,
            modifier = Modifier.testTag(testTag),
        )
    }
}
