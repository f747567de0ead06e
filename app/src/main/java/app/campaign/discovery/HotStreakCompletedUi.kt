/*
 * Shows a full-screen dialog for a completed hot streak: a cropped background image with an
 * illustration, title, subtitle, a pill holding the streak count and one button laid over it.
 * HotStreakCompletedDialog reads the window's height size class once and passes it down, and
 * HotStreakCompletedContent turns it into paddings and into how far the title overlaps the
 * illustration. The button and an outside dismissal both call the same onDismissRequest, so the
 * caller must stop composing the dialog to close it.
 */
package app.campaign.discovery

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.seldara.cosmicrewards.R
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import app.design.component.secondaryButton
import app.carousel.StardustPill
import app.ui.theme.successGradient

/**
 * Stacks the illustration at the top and the button at the bottom of a ConstraintLayout, and
 * places the title block between them, with sizes taken from the height class.
 */
@Composable
private fun HotStreakCompletedContent(
    modifier: Modifier = Modifier,
    streakCount: Int,
    onClick: () -> Unit,
    heightSizeClass: WindowHeightSizeClass,
) {
    ConstraintLayout(modifier = modifier) {
        val (icon, title, button) = createRefs()
        // The image fills the width and scales with FillWidth, so a larger end padding makes it
        // both narrower and shorter; Compact gives up 130dp, the most of any class.
        val iconEndPadding = remember(heightSizeClass) {
            when (heightSizeClass) {
                WindowHeightSizeClass.Compact -> 130.dp
                WindowHeightSizeClass.Small -> 90.dp
                WindowHeightSizeClass.Medium -> 20.dp
                else -> 30.dp
            }
        }

        // Negative margin pulls the title up over the lower part of the image
        val titleMarginTop = remember(heightSizeClass) {
            when (heightSizeClass) {
                WindowHeightSizeClass.Compact -> -90.dp
                WindowHeightSizeClass.Small -> -120.dp
                // Expanded and the two larger classes get the deepest overlap; Medium and any
                // other class not named fall to -140dp.
                WindowHeightSizeClass.Expanded, WindowHeightSizeClass.XExpanded, WindowHeightSizeClass.XXExpanded -> -250.dp
                else -> -140.dp
            }
        }

        // Shorter windows get less space around the button, from 8dp on Compact up to 32dp for
        // Expanded and above.
        val buttonVerticalPadding = remember(heightSizeClass) {
            when (heightSizeClass) {
                WindowHeightSizeClass.Compact -> 8.dp
                WindowHeightSizeClass.Small -> 16.dp
                WindowHeightSizeClass.Medium -> 16.dp
                else -> 32.dp
            }
        }
        Image(
            painter = painterResource(R.drawable.hot_streak_completed_image),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(end = iconEndPadding),
            contentScale = ContentScale.FillWidth
        )
        TitleAndSubtitle(
            modifier = Modifier
                .constrainAs(title) {
                    // Linking both top and bottom centres the title between the illustration and
                    // the button, with the negative top margin moving its top anchor above the
                    // illustration's bottom edge.
                    top.linkTo(icon.bottom, margin = titleMarginTop)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(button.top)
                }, streakCount = streakCount
        )
        // Clicking this button calls the same callback the dialog uses for dismissal.
        secondaryButton(
            text = stringResource(R.string.hot_streak_completed_action),
            onClick = onClick,
            modifier = Modifier
                .constrainAs(button) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(horizontal = 16.dp, vertical = buttonVerticalPadding)
        )
    }
}

/**
 * Wraps the content in a Dialog; the caller supplies the streak count, the window size and the
 * dismissal callback.
 */
@Composable
fun HotStreakCompletedDialog(
    modifier: Modifier = Modifier,
    streakCount: Int,
    windowSize: WindowSizeClass,
    onDismissRequest: () -> Unit,
) {
    // Recomputed only when windowSize changes, so the content keeps one height class per window
    // size.
    val heightSizeClass = remember(windowSize) { windowSize.heightSizeClass }
    // Turning off the platform default width lets the box span the whole window instead of a fixed
    // dialog width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        Box(
            modifier = modifier
        ) {
            Image(
                painter = painterResource(R.drawable.hot_streak_completed_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Keyed on windowSize, which also decides heightSizeClass; Compact takes 78dp, Small
            // 80dp, every other class 140dp.
            val contentTopPadding = remember(windowSize) {
                when (heightSizeClass) {
                    WindowHeightSizeClass.Compact -> 78.dp
                    WindowHeightSizeClass.Small -> 80.dp
                    else -> 140.dp
                }
            }
            // The content fills the box and starts below contentTopPadding, so its title overlap
            // is measured from that offset.
            HotStreakCompletedContent(
                modifier = modifier
                    .fillMaxSize()
                    .padding(top = contentTopPadding),
                streakCount = streakCount,
                onClick = onDismissRequest,
                heightSizeClass = heightSizeClass
            )
        }
    }
}

/**
 * Centres the title, subtitle and streak pill in a column, all in white text over the background.
 */
@Composable
private fun TitleAndSubtitle(
    modifier: Modifier = Modifier,
    streakCount: Int,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
      )
    {
        Text(
            text = stringResource(R.string.hot_streak_completed_title),
            style = MaterialTheme.typography.titleLarge.copy(color = Color.White)
        )
        // A Spacer with only top padding takes that padding as its height, here a 3dp gap.
        Spacer(modifier = Modifier.padding(top = 3.dp))
        Text(
            text = stringResource(R.string.hot_streak_completed_subtitle),
            style = MaterialTheme.typography.bodyLarge.copy(color = Color.White)
        )
        Spacer(modifier = Modifier.padding(top = 15.dp))
        // The count is shown as its plain decimal text, so a streak of 7 appears as "7" beside the
        // stardust icon.
        StardustPill(
            value = streakCount.toString(),
            background = MaterialTheme.colorScheme.successGradient(),
            iconRes = R.drawable.stardust_icon
        )
    }
}
