/*
 * Lays out the final onboarding step across the whole screen, spacing a title and a Done button
 * apart and using less padding on short windows.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.component.primaryButton
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import com.seldara.cosmicrewards.R

/** The last onboarding step: a title and the button that finishes onboarding. */
@Composable
internal fun OnboardingFinishedScreen(
    windowSizeClass: WindowSizeClass,
    onOnBoardingFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Compact height gets 16 dp of padding; any other height class gets 32 dp.
    val padding = if (windowSizeClass.heightSizeClass == WindowHeightSizeClass.Compact) 16.dp else 32.dp
    // SpaceBetween puts the title at the top and the button at the bottom, with the free height
    // between them.
    Column(
        modifier = modifier.fillMaxSize().padding(padding),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(R.string.onboarding_finished_title), style = MaterialTheme.typography.h4)
        // A click only calls onOnBoardingFinished; moving on is up to the caller.
        primaryButton(text = stringResource(R.string.done_label), onClick = onOnBoardingFinished)
    }
}
