/*
 * Shows a tinted header card holding a title and a toggle button, and a second card below it that
 * holds a disclaimer with an inline link. A tap on the toggle flips the local isExpanded state.
 * That state chooses which button the header shows and drives the animated reveal of the
 * disclaimer card. Only the two toggle clicks go through trackedClick. A tap on the disclaimer
 * link goes to the caller through onOpenUrl.
 */
package app.design.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import app.analytics.trackedClick
import app.design.text.StyledStringType
import app.design.text.buildStyledAnnotatedString
import app.ui.theme.CosmicColors

/**
 * Outlined pill button with an info icon, shown while the disclaimer is collapsed. It has a 2dp
 * secondaryVariant border over a secondary fill at 10% alpha.
 */
@Composable
private fun LearnMoreButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier,
        elevation = null,
        shape = RoundedCornerShape(40.dp),
        border = BorderStroke(2.dp, MaterialTheme.colors.secondaryVariant),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.secondary.copy(alpha = 0.1f),
        ),
        contentPadding = PaddingValues(horizontal = 13.dp, vertical = 6.dp),
    ) {
        Icon(imageVector = Icons.Filled.Info, contentDescription = null)
    }
}

/**
 * Filled counterpart shown while the disclaimer is expanded, with an onSurface background. It uses
 * the same 40dp corner radius and 13x6dp content padding as LearnMoreButton.
 */
@Composable
private fun CloseButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier,
        elevation = null,
        shape = RoundedCornerShape(40.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.onSurface,
        ),
        contentPadding = PaddingValues(horizontal = 13.dp, vertical = 6.dp),
    ) {
        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
    }
}

@Composable
fun InstallationVerificationComponent(
    title: String,
    disclaimer: String,
    onOpenUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Held with plain remember, not saved state, so the component starts collapsed. It goes back
    // to collapsed whenever it leaves composition or its activity is recreated. Only the two
    // header buttons change it.
    var isExpanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RowCosmicCard(
            elevation = 0.dp,
            padding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            color = CosmicColors.primaryBlue.copy(alpha = 0.25f),
            shape = RoundedCornerShape(8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // weight(1f) gives the title the width left over after the 16dp spacer and the button.
            // A long title then wraps instead of pushing the button out of the card.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = MaterialTheme.typography.body2.copy(
                    color = MaterialTheme.colors.onSurface,
                ),
            )

            Spacer(modifier = Modifier.width(16.dp))

            // The click handlers are wrapped so each click is reported under its event name.
            if (isExpanded) {
                CloseButton(
                    onClick = trackedClick("Show More Info Close Clicked") { isExpanded = false },
                )
            } else {
                LearnMoreButton(
                    onClick = trackedClick("Show More Info Open Clicked") { isExpanded = true },
                )
            }
        }
        // Slide, size and fade transitions run together. The card grows from zero height as it
        // appears and shrinks back on exit, so content below it moves gradually rather than
        // jumping.
        AnimatedVisibility(
            visible = isExpanded,
            enter = slideInVertically() + expandVertically() + fadeIn(),
            exit = slideOutVertically() + shrinkVertically() + fadeOut(),
        ) {
            // The 8dp top padding separates this card from the header. Its 4dp elevation raises it
            // above the flat, zero-elevation header.
            ColumnCosmicCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                elevation = 4.dp,
                padding = PaddingValues(16.dp),
                shape = RoundedCornerShape(8.dp),
            ) {
                Text(
                    text = buildStyledAnnotatedString(
                        text = disclaimer,
                        styledStrings = listOf(
                            StyledStringType.Link(
                                text = "learn more here",
                                url = "https://www.app.example/ineligible",
                                SpanStyle(color = MaterialTheme.colors.primary),
                            ),
                        ),
                        addTextLinkButton = true,
                    ) { styledString ->
                        if (styledString is StyledStringType.Link) onOpenUrl(styledString.url)
                    },
                    style = MaterialTheme.typography.body2.copy(
                        color = MaterialTheme.colors.onSurface,
                    ),
                )
            }
        }
    }
}
