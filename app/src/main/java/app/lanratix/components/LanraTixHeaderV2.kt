/*
 * Draws the header for a step-based install flow: a top area, a bonus headline, and a colored
 * panel with step progress and a row of campaign thumbnails. LanraTixHeaderV2 reads all content
 * from one LanraTixHeaderDataV2 value, shows either a back arrow or LanraTixTopBar, then passes
 * the step data to LanraTixStepInfo, which builds one Thumbnail per slot. Clicks travel upward:
 * the arrow calls onBackClick, and a filled thumbnail goes through trackedClick and
 * invokeCampaignClick to onCampaignHeaderItemClicked. The isInstallStep flag is passed down
 * through each level so that the header, the panel and the empty thumbnails switch colors
 * together.
 */
package app.lanratix.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import analytics.trackedClick
import app.lanratix.LanraTixCampaign
import app.meltavex.LanraTixHeaderDataV2
import app.ui.theme.CosmicTheme
import coil.compose.AsyncImage
import com.seldara.cosmicrewards.R

@Composable
fun LanraTixHeaderV2(
    stardustValue: String,
    headerData: LanraTixHeaderDataV2,
    onCampaignHeaderItemClicked: (LanraTixCampaign) -> Unit,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {
    // Everything is drawn inside CosmicTheme with darkTheme set to false, so each MaterialTheme
    // lookup below reads the scheme CosmicTheme supplies for that flag.
    CosmicTheme(darkTheme = false) {
        // The background uses the same isInstallStep test as iconColor in Thumbnail, so empty
        // thumbnails share the header's color (primary on the install step, surface otherwise).
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
                .fillMaxWidth()
                .background(
                    if (headerData.isInstallStep) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.surface,
                )
        ) {
            // The back arrow replaces the whole top bar, so the step counter and stardust pill are
            // hidden whenever showBackButton is true; only the icon itself is clickable.
            if (headerData.showBackButton) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_back_black),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 24.dp, top = 20.dp, bottom = 20.dp)
                        .clickable(onClick = onBackClick),
                    tint = Color.White,
                )
            } else {
                LanraTixTopBar(
                    stardustValue = stardustValue,
                    topBarInfo = headerData.topBarInfo,
                    modifier = Modifier
                        .padding(bottom = 8.dp),
                )
            }

            // bonusDollarAmount is passed as a format argument to the string resource, so the
            // placeholder in that resource must match its type.
            Text(
                text = stringResource(
                    R.string.content_locking_header_bonus,
                    headerData.bonusDollarAmount,
                ),
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                ),
            )
            Spacer(Modifier.height(24.dp))
            // No modifier is passed, so the step panel uses its own full-width layout under the
            // 24dp spacer.
            LanraTixStepInfo(
                stepInfo = headerData.lanraTixStepInfo,
                onCampaignClick = onCampaignHeaderItemClicked,
                isInstallStep = headerData.isInstallStep,
            )
        }
    }
}

@Composable
private fun LanraTixTopBar(
    stardustValue: String,
    topBarInfo: LanraTixHeaderDataV2.TopBarInfo,
    modifier: Modifier = Modifier,
) {
    // SpaceBetween pushes the step counter to the start and the stardust pill to the end of the
    // row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The format arguments go in as current then total, so currentStep 2 and totalSteps 3 fill
        // the resource's first and second placeholders in that order.
        Text(
            text = stringResource(
                R.string.content_locking_top_bar_steps,
                topBarInfo.currentStep,
                topBarInfo.totalSteps,
            ),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onSurface,
            ),
        )
        // The white rounded background is applied before the padding, so the padding sits inside
        // the pill around the value and icon.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(24.dp),
                )
                .padding(
                    start = 10.dp,
                    top = 4.dp,
                    end = 8.dp,
                    bottom = 4.dp,
                ),
        ) {
            Text(
                text = stardustValue,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = MaterialTheme.colorScheme.secondary,
                ),
            )
            // Only the height is fixed at 16dp; the width is left to the painter's size.
            Image(
                painter = painterResource(R.drawable.ic_reward),
                contentDescription = null,
                modifier = Modifier
                    .height(16.dp),
            )
        }
    }
}

@Composable
private fun LanraTixStepInfo(
    stepInfo: LanraTixHeaderDataV2.LanraTixStepInfo,
    isInstallStep: Boolean,
    onCampaignClick: (LanraTixCampaign) -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember is keyed on isInstallStep, so the Color is built again only when the flag flips;
    // the two ARGB literals are the only panel colors.
    val backgroundColor = remember(isInstallStep) {
        Color(if (isInstallStep) 0xFF733FE5 else 0xFFBA59A1)
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // stepInfo.title is a string resource id used as a format with totalGamesToDownload as
            // its argument.
            Text(
                text = stringResource(
                    stepInfo.title,
                    stepInfo.totalGamesToDownload,
                ),
                style = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                ),
            )
            // target and totalGamesToDownload fill the placeholders in that order, for example 1
            // and 3.
            Text(
                text = stringResource(
                    R.string.content_locking_step_target,
                    stepInfo.target,
                    stepInfo.totalGamesToDownload,
                ),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                ),
            )
        }
        Spacer(Modifier.height(8.dp))
        LanraTixProgressBar(stepInfo.progressFraction)
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // One slot per thumbnail; slots without an installed campaign show their number
            (0..<stepInfo.thumbnailCount).forEach {
                // getOrNull returns null for slots past the end of installedCampaigns. With
                // thumbnailCount 3 and one installed campaign, slot 0 shows it and slots 1 and 2
                // show "2" and "3". Campaigns beyond thumbnailCount are not drawn, and a
                // thumbnailCount of zero or less gives an empty range and no thumbnails.
                val installedCampaign = stepInfo.installedCampaigns.getOrNull(it)

                Thumbnail(
                    campaign = installedCampaign,
                    isInstallStep = isInstallStep,
                    index = it + 1,
                    selectedCampaignId = stepInfo.selectedCampaignId,
                    onCampaignClick = onCampaignClick,
                )
            }
        }
    }
}

/**
 * Does nothing for a null campaign and otherwise forwards it to the callback.
 */
private fun invokeCampaignClick(
    installedCampaign: LanraTixCampaign?,
    onCampaignClick: (LanraTixCampaign) -> Unit,
) {
    if (installedCampaign != null) {
        onCampaignClick(installedCampaign)
    }
}

@Composable
private fun Thumbnail(
    campaign: LanraTixCampaign?,
    isInstallStep: Boolean,
    index: Int,
    selectedCampaignId: String,
    onCampaignClick: (LanraTixCampaign) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null campaign gives null == selectedCampaignId, which is false for the String id, so empty
    // slots are never selected.
    val isSelected = remember(campaign, selectedCampaignId) {
        campaign?.id == selectedCampaignId
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Box(
            contentAlignment = Alignment.BottomCenter,
        ) {
            // This matches the header background test, so an empty slot blends with the header
            // color behind the panel.
            val iconColor = if (isInstallStep) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surface
            }
            // Modifier order matters: clip comes before background so the fill is rounded, the
            // selection border uses the same 8dp shape, and clickable comes last so the ripple is
            // clipped too. Empty slots pass a null model and show only the background color.
            AsyncImage(
                model = campaign?.iconUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(
                        width = 96.dp,
                        height = 56.dp,
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .background(iconColor)
                    .then(
                        if (isSelected) {
                            Modifier.border(
                                width = 3.dp,
                                color = MaterialTheme.colorScheme.onSurface,
                                shape = RoundedCornerShape(8.dp),
                            )
                        } else {
                            Modifier
                        },
                    )
                    .then(
                        if (campaign != null) {
                            // These attributes travel with the tracked click event; "-" stands in
                            // where a value is null.
                            val eventParams = mapOf(
                                "campaign_id" to (
                                    campaign?.id
                                        ?: "-"
                                    ),
                                "campaign_name" to (campaign?.name ?: "-"),
                            )
                            // Keying remember on campaign and onCampaignClick keeps the same
                            // lambda instance across recompositions until either one changes.
                            val onClick = remember(campaign, onCampaignClick) {
                                { invokeCampaignClick(campaign, onCampaignClick) }
                            }
                            // Clicks pass through trackedClick together with the campaign id
                            // and name. The modifier is only attached when a campaign exists, so
                            // empty slots are not clickable.
                            Modifier.clickable(
                                onClick = trackedClick(
                                    targetName = "Installed Campaign Clicked",
                                    attributes = eventParams,
                                    onClick = onClick,
                                ),
                            )
                        } else {
                            Modifier
                        },
                    ),
            )
            // Badge marking an installed campaign that is not the selected one
            if (campaign != null && !isSelected) {
                // The badge is 24dp with only its top-start and bottom-end corners rounded, and it
                // sits at the bottom center because the enclosing Box aligns content to
                // BottomCenter.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(24.dp)
                        .background(
                            color = MaterialTheme.colorScheme.onSurface,
                            shape = RoundedCornerShape(topStart = 8.dp, bottomEnd = 8.dp),
                        ),
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_check),
                        contentDescription = null,
                    )
                }
            }
        }

        // The outer Box centers content, so the number is drawn over the middle of the empty image
        // box; slot index 0 shows "1".
        if (campaign == null) {
            Text(
                text = (index).toString(),
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                ),
            )
        }
    }
}
