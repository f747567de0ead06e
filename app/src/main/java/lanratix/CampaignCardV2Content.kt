/*
 * Renders the trailing part of a compact campaign card inside a Row. While loading, it shows a
 * 48dp-wide box holding a small spinner. Otherwise it builds a CampaignCardV2Label and passes on
 * the RowScope, callback and campaign that this class was constructed with.
 */
package lanratix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.CircularProgressIndicator
import app.lanratix.LanraTixCampaign
import app.ui.theme.CosmicTheme

internal class CampaignCardV2Content(
    private val scope: RowScope,
    private val onCampaignClick: (LanraTixCampaign) -> Unit,
    private val campaign: LanraTixCampaign,
) {
    @Composable
    fun renderCardV2Content(isLoading: Boolean) {
        if (isLoading) {
            Box(
                modifier = Modifier.width(48.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            }
            return
        }

        // CosmicTheme is given darkTheme = false, so the label is not drawn with the dark variant
        // of the theme.
        CosmicTheme(darkTheme = false) {
            CampaignCardV2Label(
                scope = scope,
                onCampaignClick = onCampaignClick,
                campaign = campaign,
            ).renderCardV2Label()
        }
    }
}
