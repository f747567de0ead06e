/*
 * Renders FTUE pieces of the campaign details screen. FtueBoostStep draws an uppercase boost
 * caption only while the FTUE step is the BOOST reward type and nothing is loading. FtueTitle
 * centres one text line in the space it is given. FtueToolbar stacks a faded app bar, which shows
 * a numeric value and the ic_reward drawable, under a step indicator. Each composable reads its
 * colours and text styles from MaterialTheme, so each must run inside that theme.
 */
package app.campaigndetails.ftue

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.campaigndetails.composables.CampaignRewardType
import app.campaigndetails.composables.LoadState
import app.campaigndetails.composables.R
import app.campaigndetails.composables.UiState
import app.campaigndetails.composables.loadState
import app.designsystem.components.StepIndicator
import app.designsystem.res.R as DesignR

@Composable
fun BoxScope.FtueBoostStep(viewState: UiState) {
    when {
        // All three conditions must hold. For example, ftueStep BOOST with isLoading true emits
        // nothing, so the caption never shows during a load. The single-branch when works as an if
        // with no else output.
        viewState.ftueStep == CampaignRewardType.BOOST && viewState.loadState != LoadState.LoadingGameData && !viewState.isLoading ->
            Text(
                text = stringResource(R.string.ftue_boost).uppercase(),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(87.dp),
                style = MaterialTheme.typography.d().copy(color = MaterialTheme.colors.k()),
            )
    }
}

@Composable
fun FtueTitle(
    ftueTitle: String,
    modifier: Modifier = Modifier,
) {
    // Filling the full size and arranging vertically at Center places the title in the middle of
    // the parent's height.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The Column's Start alignment has no visible effect here, because the Text fills the
        // width and centres its own lines.
        Text(
            text = ftueTitle,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.i().copy(color = MaterialTheme.colors.i())
        )
    }
}

@Composable
fun FtueToolbar(
    iconRes: Int,
    title: Long,
    modifier: Modifier = Modifier,
) {
    // Box draws both children from the same top-start corner, so the StepIndicator is painted over
    // the app bar instead of below it. IntrinsicSize.Min sizes the Box height from the children's
    // minimum intrinsic heights.
    Box(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
    ) {
        // alpha 0.2f covers the whole bar, including the text and image in actions, and draws them
        // at 20% opacity. Because title and navigationIcon are empty, only the actions content
        // appears.
        TopAppBar(
            title = {},
            modifier = Modifier
                .fillMaxWidth()
                .alpha(0.2f),
            navigationIcon = {},
            actions = {
                Text(
                    text = title.toString(),
                    style = MaterialTheme.typography.i().copy(color = MaterialTheme.colors.i()),
                )
                Image(
                    painter = painterResource(DesignR.drawable.ic_reward),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        end = 14.dp,
                        start = 4.dp
                    ),
                )
            },
            backgroundColor = MaterialTheme.colors.n(),
        )
        // Indicator over four steps, highlighting the current one
        StepIndicator(
            4,
            iconRes,
            Modifier.padding(start = 32.dp, top = 32.dp, end = 32.dp),
            6.dp,
            13.dp,
            MaterialTheme.colors.j(),
        )
    }
}
