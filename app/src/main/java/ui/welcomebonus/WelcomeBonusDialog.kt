/*
 * Shows a full-screen welcome-bonus dialog that offers the user a claim action. WelcomeBonusDialog
 * opens a Compose Dialog and passes its inputs to DialogContent. DialogContent stacks an image,
 * the title, body and amount block from DialogInformation, and then either the claim button or
 * LoadingContent's spinner. Spacing and padding throughout are picked from the window height size
 * class and remembered per class, so they are recomputed only when the class changes. The dialog
 * keeps no state of its own: callers own isLoading and must stop composing the dialog themselves
 * after onDismissRequest or onClaimBonus is called.
 */
package ui.welcomebonus

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import analytics.trackedClick
import com.seldara.cosmicrewards.R
import app.carousel.StardustPill
import app.design.component.primaryButton
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import app.ui.theme.LineDirection
import app.ui.theme.buildSurfaceGradient

/**
 * Entry point: bonusAmount is displayed exactly as given, and isLoading decides whether the claim
 * button or the spinner is shown.
 */
@Composable
fun WelcomeBonusDialog(
    windowSize: WindowSizeClass,
    bonusAmount: Int,
    onClaimBonus: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false
) {
    // With usePlatformDefaultWidth off, the dialog window is not capped to the platform's default
    // width, so fillMaxSize below lets the content span the whole window. Dismissal only invokes
    // the callback, because a Compose Dialog stays shown until the caller removes it from
    // composition. isLoading does not block dismissal.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Only the height class is read from windowSize, and it is remembered against windowSize,
        // so passing a new windowSize value recomputes it.
        DialogContent(
            windowHeightSizeClass = remember(windowSize) { windowSize.heightSizeClass },
            bonusAmount = bonusAmount,
            isLoading = isLoading,
            onClaimBonus = onClaimBonus,
            modifier = modifier.fillMaxSize()
        )
    }
}

/**
 * Lays out the dialog body from top to bottom. The caller's modifier is applied first, so any size
 * it sets also bounds the gradient background.
 */
@Composable
private fun DialogContent(
    windowHeightSizeClass: WindowHeightSizeClass,
    bonusAmount: Int,
    isLoading: Boolean,
    onClaimBonus: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .drawBehind {
                // drawBehind comes before padding and verticalScroll in the chain. Because of that
                // order, the gradient fills the whole column area, including the bottom 16dp, and
                // stays fixed while the content scrolls. It fades from the opaque color at the top
                // to transparent at the bottom.
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF290082),
                            Color.Transparent
                        )
                    )
                )
            }
            .padding(bottom = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shorter windows leave more room at the sides so the image stays small.
        val imagePadding = remember(windowHeightSizeClass) {
            // Any height class other than Compact and Small falls into else and gets no side
            // padding, so the image spans the full width.
            when (windowHeightSizeClass) {
                WindowHeightSizeClass.Compact -> 80.dp
                WindowHeightSizeClass.Small -> 40.dp
                else -> 0.dp
            }
        }
        Image(
            painter = painterResource(R.drawable.ic_rocket),
            contentScale = ContentScale.FillWidth,
            contentDescription = stringResource(R.string.welcome_bonus_image_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = imagePadding)
        )
        // The gap under the image shrinks with window height: 8dp Compact, 16dp Small, 32dp
        // otherwise.
        Spacer(
            Modifier.height(
                height = remember(windowHeightSizeClass) {
                    if (windowHeightSizeClass == WindowHeightSizeClass.Compact) 8.dp
                    else if (windowHeightSizeClass == WindowHeightSizeClass.Small) 16.dp
                    else 32.dp
                }
            )
        )
        DialogInformation(
            windowHeightSizeClass = windowHeightSizeClass,
            bonusAmount = bonusAmount,
            modifier = Modifier.padding(
                horizontal = 16.dp
            )
        )
        // Pushes the action to the bottom of the dialog.
        Spacer(Modifier.weight(1f))
        // While loading, the claim button is replaced by the spinner, so onClaimBonus cannot be
        // triggered again until isLoading turns false.
        if (isLoading) {
            LoadingContent()
        } else {
            // The button sits 8dp below the content above it and 16dp in from each side, and its
            // bottom gap comes from the column's 16dp bottom padding. The claim callback reaches
            // trackedClick as its onClick, together with the label string.
            primaryButton(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp
                    ),
                text = stringResource(R.string.claim_bonus),
                onClick = trackedClick(
                    "Claim Bonus Btn Clicked",
                    onClick = {
                        onClaimBonus()
                    }
                )
            )
        }
    }
}

/**
 * Centers the title, body text and bonus-amount pill, with all three gaps taken from the height
 * class.
 */
@Composable
private fun DialogInformation(
    windowHeightSizeClass: WindowHeightSizeClass,
    bonusAmount: Int,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.welcome_bonus_title),
            style = MaterialTheme.typography.headlineSmall.copy(
                color = Color.White
            )
        )
        // The gap between title and body is 4dp Compact, 6dp Small, 8dp otherwise.
        Spacer(
            modifier = Modifier
                .height(
                    height = remember(windowHeightSizeClass) {
                        if (windowHeightSizeClass == WindowHeightSizeClass.Compact) 4.dp
                        else if (windowHeightSizeClass == WindowHeightSizeClass.Small) 6.dp
                        else 8.dp
                    }
                )
        )
        // Text uses its color parameter whenever it is set, so Color.White overrides the color in
        // the style copy and the body renders white, not dark gray.
        Text(
            modifier = Modifier.padding(
                horizontal = remember(windowHeightSizeClass) {
                    // The body narrows as the window grows taller: 16dp side padding for Compact,
                    // 24dp for Small, 32dp otherwise.
                    when (windowHeightSizeClass) {
                        WindowHeightSizeClass.Compact -> 16.dp
                        WindowHeightSizeClass.Small -> 24.dp
                        else -> 32.dp
                    }
                },
            ),
            text = stringResource(R.string.welcome_bonus_body),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = Color(0xFF2D2D2D)
            ),
            color = Color.White,
            textAlign = TextAlign.Center
        )
        // The gap above the pill is 12dp Compact, 16dp Small, 26dp otherwise.
        Spacer(
            modifier = Modifier
                .height(
                    height = remember(windowHeightSizeClass) {
                        if (windowHeightSizeClass == WindowHeightSizeClass.Compact) 12.dp
                        else if (windowHeightSizeClass == WindowHeightSizeClass.Small) 16.dp
                        else 26.dp
                    }
                )
        )
        // The amount is passed as its plain decimal string, so 250 becomes "250", with no grouping
        // or other formatting applied here.
        StardustPill(
            value = bonusAmount.toString(),
            background = MaterialTheme.colorScheme.buildSurfaceGradient(
                type = LineDirection.Horizontal
            ),
            iconRes = R.drawable.stardust_icon
        )
    }
}

/**
 * Shown in place of the claim button while a claim is pending.
 */
@Composable
private fun LoadingContent(
    modifier: Modifier = Modifier
) {
    // The Box has no size of its own, so the spinner is centered horizontally by the parent
    // Column.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the indicator spins indefinitely until isLoading turns
        // false and this content leaves composition.
        CircularProgressIndicator()
    }
}
