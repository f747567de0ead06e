/*
 * Builds the compact card's action pill from a modifier created inside the parent row's scope,
 * then fills it with either an icon or text depending on campaign.isInstalled. Its colors come
 * from MaterialTheme primary and onPrimary, which CampaignCardV2Content supplies through a light
 * CosmicTheme, and a tap passes the same campaign to onCampaignClick in both states.
 */
package lanratix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import app.lanratix.LanraTixCampaign
import java.util.Locale
import com.seldara.cosmicrewards.R

/**
 * Pill-shaped button for the compact card: an installed icon once installed, otherwise uppercased
 * action text.
 */
internal class CampaignCardV2Label(
    private val scope: RowScope,
    private val onCampaignClick: (LanraTixCampaign) -> Unit,
    private val campaign: LanraTixCampaign,
) {
    @Composable
    fun renderCardV2Label() {
        // Pill-shaped clickable container sized inside the parent row
        val label = scope
            .run {
                // weight is only available inside RowScope, hence the run on scope.
                Modifier
                    .weight(1.0f)
                    .width(48.dp)
                    .height(28.dp)
            }
            .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(50.dp))
            .clickable { onCampaignClick(campaign) }

        // The Box has one child at a time, and it is centered within the 28dp-tall pill.
        Box(
            modifier = label,
            contentAlignment = Alignment.Center,
        ) {
            // This only switches what is shown; the clickable on the container fires in both
            // branches.
            if (campaign.isInstalled) {
                // With a null contentDescription, the icon has no spoken label.
                Icon(
                    painter = painterResource(R.drawable.ic_installed),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            } else {
                // Locale.ROOT keeps the uppercasing the same whatever the device locale.
                Text(
                    text = stringResource(R.string.campaign_v2_action).uppercase(Locale.ROOT),
                    style = MaterialTheme.typography.labelLarge.copy(
                        color = MaterialTheme.colorScheme.onPrimary,
                    ),
                )
            }
        }
    }
}
