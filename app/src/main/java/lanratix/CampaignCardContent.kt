/*
 * Renders the body of a campaign card: a centered spinner while loading, otherwise a full-width
 * button. The class holds the campaign and a click callback, and the composable method reads both
 * each time it runs. When the button is pressed, it hands that stored campaign back to the caller,
 * and its label depends on whether the campaign is installed.
 */
package lanratix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import app.lanratix.LanraTixCampaign
import androidx.compose.ui.res.stringResource
import com.seldara.cosmicrewards.R

internal class CampaignCardContent(
    private val campaign: LanraTixCampaign,
    private val onCampaignClick: (LanraTixCampaign) -> Unit,
) {
    @Composable
    fun renderCardContent(isLoading: Boolean) {
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(32.dp))
            }
            // The early return keeps the button out of the composition while the spinner shows, so
            // the two never appear together.
            return
        }

        // The resource is chosen again on every recomposition, so a change in isInstalled switches
        // the label text.
        val label = stringResource(
            if (campaign.isInstalled) R.string.campaign_action_installed else R.string.campaign_action,
        )

        Button(
            onClick = { onCampaignClick(campaign) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
        ) {
            Text(text = label)
        }
    }
}
