/*
 * Shows a full-width dialog announcing a completed mission and the bonus received, always in the
 * dark theme. The public composable sets up the dialog window and theme. The private one draws a
 * background image with a column stacked on top of it. The lower half of that column holds the
 * title, the bonus line and a button that calls the caller's callback. The dialog never closes
 * itself, so the caller decides when to stop showing it.
 */
package app.dialog2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.design.component.primaryButton
import com.seldara.cosmicrewards.R
import app.ui.theme.CosmicTheme

@Composable
fun MissionCompletedDialog(
    bonusDollarAmount: String,
    onViewLibraryClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Back presses and outside taps are disabled and the dismiss handler is empty, so the button
    // is the only user action that reaches the caller. Turning off usePlatformDefaultWidth lets
    // the content span the screen width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Dark theme is forced whatever the system setting is, which suits the white text styles
        // below.
        CosmicTheme(darkTheme = true) {
            MissionCompletedContent(
                bonusDollarAmount = bonusDollarAmount,
                onViewLibraryClicked = onViewLibraryClicked,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun MissionCompletedContent(
    bonusDollarAmount: String,
    onViewLibraryClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
    ) {
        Image(
            painter = painterResource(R.drawable.bg_mission_completed),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        // This Column is drawn over the image inside the same Box. The Spacer and the inner Column
        // both have weight 1f, so each takes half the height, and the upper half stays clear to
        // show the image.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            Spacer(
                modifier = Modifier
                    .weight(weight = 1f, fill = true),
            )
            Column(
                modifier = Modifier
                    .weight(weight = 1f, fill = true),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This Spacer and the one after the texts have equal weights, so leftover height
                // is split evenly above and below the two texts. That centres the texts in the
                // space above the button, which stays at the bottom.
                Spacer(
                    modifier = Modifier
                        .weight(weight = 1f, fill = true),
                )
                Text(
                    text = stringResource(R.string.cd_mission_completed),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge.copy(Color.White),
                )
                // bonusDollarAmount is placed into the string resource exactly as passed, so the
                // caller must supply it already formatted.
                Text(
                    text = stringResource(R.string.text_bonus_received, bonusDollarAmount),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge.copy(Color.White),
                )
                Spacer(
                    modifier = Modifier
                        .weight(weight = 1f, fill = true),
                )
                // The 32dp bottom padding keeps the button clear of the lower edge.
                primaryButton(
                    text = stringResource(R.string.btn_cosmic_rewards),
                    onClick = onViewLibraryClicked,
                    modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 32.dp),
                )
            }
        }
    }
}
