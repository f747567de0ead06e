/*
 * Composable banner with a welcome text and a badge over a primary gradient, which slides in from
 * the left. The caller owns visibility through visible, and onHide tells the caller when the timer
 * ends.
 */
package app.welcomenotification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.component.StardustTextCard
import app.ui.theme.buildPrimaryGradient
import com.seldara.cosmicrewards.R
import kotlinx.coroutines.delay

@Composable
fun WelcomeNotification(
    visible: Boolean,
    onHide: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current

    // Entry starts 40dp left, converted to pixels with the density, widens from the start edge and
    // fades from 30% opacity.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(
            initialOffsetX = { with(density) { -40.dp.roundToPx() } },
        ) + expandHorizontally(expandFrom = Alignment.Start) + fadeIn(initialAlpha = 0.3f),
        exit = slideOutHorizontally() + shrinkHorizontally() + fadeOut(),
    ) {
        val background = MaterialTheme.colorScheme.buildPrimaryGradient()
        Row(
            modifier = modifier
                .background(background)
                .padding(horizontal = 16.dp, vertical = 18.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.welcome_notification_text),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall.copy(color = Color.White),
            )
            StardustTextCard(stringResource(R.string.welcome_notification_badge))
        }
    }

    // Hides the notification automatically after three seconds
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the timer starts once on entering composition, whether or not visible
        // is true, and does not restart when visible changes.
        delay(3000)
        onHide()
    }
}
