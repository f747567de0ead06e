/*
 * Shows a full-screen welcome dialog that the user can leave only through its button.
 * showWelcomeDialog wraps the content in the app theme and a Dialog that ignores back presses and
 * outside taps. buildWelcomeDialogContent then lays out a gradient card with a title, a bonus
 * message carrying the given amount, and a button that calls onWelcomeDialogDismiss. The dialog
 * never closes itself, so the caller must stop composing it from that callback.
 */
package welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.design.component.secondaryButton
import com.seldara.cosmicrewards.R
import app.ui.theme.headerGradient
import app.ui.theme.CosmicTheme

@Composable
fun showWelcomeDialog(
    bonusDollarAmount: String,
    onWelcomeDialogDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    CosmicTheme(false) {
        // Setting usePlatformDefaultWidth to false lets the content's fillMaxSize span the whole
        // window instead of the platform's default dialog width.
        Dialog(
            onDismissRequest = { /* Does nothing, cannot be closed */ },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            // The caller's modifier is applied only to the outer white column, not to the card or
            // the image.
            buildWelcomeDialogContent(bonusDollarAmount, onWelcomeDialogDismiss, modifier)
        }
    }
}

@Composable
private fun buildWelcomeDialogContent(
    bonusDollarAmount: String,
    onWelcomeDialogDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Center
    ) {
        // Box draws its children in order, so the Image, placed after the card, is drawn on top of
        // it at the Box's top edge. The card's 46 dp top padding starts the card lower, so the
        // image's top reaches above the card.
        Box {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 46.dp, end = 8.dp)
                    .background(
                        brush = MaterialTheme.colorScheme.headerGradient(),
                        shape = RoundedCornerShape(16.dp)
                    )
            ) {
                Text(
                    text = stringResource(R.string.welcome_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 170.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                )
                // The amount is passed as a format argument to the string resource, so it is shown
                // exactly as given, with no currency formatting here.
                Text(
                    text = stringResource(R.string.welcome_bonus_message, bonusDollarAmount),
                    modifier = Modifier.padding(start = 32.dp, top = 16.dp, end = 32.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                )

                // Clicking the button is the only path out of the dialog, because back presses and
                // outside taps are ignored.
                secondaryButton(
                    text = stringResource(R.string.welcome_button),
                    onClick = onWelcomeDialogDismiss,
                    modifier = Modifier.padding(horizontal = 52.dp, vertical = 32.dp)
                )
            }

            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.welcome_image),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
