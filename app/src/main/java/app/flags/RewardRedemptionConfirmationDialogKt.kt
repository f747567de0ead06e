/*
 * Shows a full-screen confirmation after a reward redemption, with spacing and icon size that
 * follow the window height class. The public composable opens a Compose Dialog, takes the height
 * class from the WindowSizeClass, and passes it to the private content along with the time text
 * and continue callback. The content is one column: background image, icon, title, a message that
 * embeds the time text, a flexible gap, and a primary button. Dismiss requests go to onDismiss,
 * while the button calls only onContinue.
 */
package app.flags

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.design.component.primaryButton
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import app.ui.utils.isDefaultTheme
import rewards.RewardDrawables
import rewards.RewardStrings

@Composable
private fun DialogContent(
    windowHeightSizeClass: WindowHeightSizeClass,
    redemptionTimeText: String,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Vertical padding is 16dp when the height class reports isDefaultTheme and 32dp otherwise; it
    // is recomputed only when the height class changes.
    val padding: Dp = remember(windowHeightSizeClass) {
        if (windowHeightSizeClass.isDefaultTheme) 16.dp else 32.dp
    }
    // The black background is drawn first and the drawable is stretched over it with FillBounds.
    // Because padding comes after both, the image covers the padded edges too.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Color.Black)
            .paint(painter = painterResource(RewardDrawables.e), contentScale = ContentScale.FillBounds)
            .padding(horizontal = 16.dp, vertical = padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        // Compact gets only a 28dp start inset with no fixed width. Small is fixed at 280dp and
        // any other class at 340dp. Padding follows width, so the inset sits inside that fixed
        // width.
        val iconModifier = remember(windowHeightSizeClass) {
            when (windowHeightSizeClass) {
                WindowHeightSizeClass.Compact -> {
                    Modifier.padding(start = 28.dp)
                }

                WindowHeightSizeClass.Small -> {
                    Modifier
                        .width(280.dp)
                        .padding(start = 38.dp)
                }

                else -> {
                    Modifier
                        .width(340.dp)
                        .padding(start = 48.dp)
                }
            }
        }
        Image(
            painter = painterResource(RewardDrawables.f),
            contentDescription = null,
            modifier = iconModifier,
            contentScale = ContentScale.FillWidth
        )

        // For example, Compact gives an 8dp gap above the title and every other class gives 30dp.
        val topSpace = remember(windowHeightSizeClass) {
            if (windowHeightSizeClass == WindowHeightSizeClass.Compact) 8.dp else 30.dp
        }
        Text(
            text = stringResource(id = RewardStrings.x),
            modifier = Modifier.padding(top = topSpace),
            color = Color.White,
            style = MaterialTheme.typography.h5
        )
        Spacer(
            modifier = Modifier.height(
                remember(windowHeightSizeClass) {
                    if (windowHeightSizeClass == WindowHeightSizeClass.Compact) {
                        4.dp
                    } else {
                        16.dp
                    }
                }
            )
        )

        // The time text fills the format argument of this string resource.
        Text(
            text = stringResource(
                id = RewardStrings.w,
                redemptionTimeText
            ),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(
                lineHeight = 18.sp
            )
        )
        // The weight takes up the column's leftover height, which pushes the button to the bottom.
        // This works because the dialog content is sized with fillMaxSize.
        Spacer(modifier = Modifier.weight(1f))
        primaryButton(
            text = stringResource(id = RewardStrings.e),
            onClick = onContinue,
            modifier = Modifier.padding(vertical = 16.dp)
        )
    }
}

/**
 * Full-screen dialog confirming a reward redemption, showing [redemptionTimeText].
 */
@Composable
fun RewardRedemptionConfirmationDialog(
    windowSize: WindowSizeClass,
    redemptionTimeText: String,
    onContinue: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps the same dismiss lambda until onDismiss changes. With usePlatformDefaultWidth
    // off, the content can span the full screen width.
    Dialog(
        onDismissRequest = remember(onDismiss) { { onDismiss() } },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // fillMaxSize is chained after the caller's modifier, so the content always fills the
        // dialog window.
        DialogContent(
            windowHeightSizeClass = remember(windowSize) { windowSize.heightSizeClass },
            redemptionTimeText = redemptionTimeText,
            onContinue = onContinue,
            modifier = modifier.fillMaxSize()
        )
    }
}
