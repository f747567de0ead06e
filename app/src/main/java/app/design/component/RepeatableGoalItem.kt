/*
 * Renders one repeatable goal as a gradient card with an optional uppercase badge, the title, and
 * an optional description parsed from HTML whose links can be tapped. Link taps go through
 * linkAnnotatedText, which sends URL targets to onLinkClicked and any other link to the optional
 * onClick.
 */
package app.design.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.goals.GoalGradient
import app.goals.RepeatableGoal
import theme.buildSecondaryGradientDefault
import theme.buildWarningGradientDefault
import theme.goalTagStyle
import theme.goalTagTextColor
import theme.linkBackground
import java.util.Locale

@Composable
fun RepeatableGoalItem(
    repeatableGoal: RepeatableGoal,
    onLinkClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val cosmic = MaterialTheme.colorScheme
    // The brush is rebuilt only when the goal's gradient changes. The when has no else branch, so
    // it must cover every GoalGradient value, and a new value needs a branch here.
    val gradientBrush = remember(repeatableGoal.gradient) {
        when (repeatableGoal.gradient) {
            GoalGradient.PINK_GRADIENT -> cosmic.buildSecondaryGradientDefault()
            GoalGradient.BLUE_GRADIENT -> cosmic.buildWarningGradientDefault()
        }
    }
    Column(
        modifier = modifier
            .clip(MaterialTheme.shapes.c())
            .background(gradientBrush),
        horizontalAlignment = Alignment.Start,
    ) {
        // Uppercasing with Locale.ROOT gives the same badge text in every device language. A null
        // badge skips the tag entirely, which leaves only the 16dp spacer above the title.
        repeatableGoal.badge?.uppercase(Locale.ROOT)?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp
                    )
                    .clip(MaterialTheme.shapes.b())
                    .background(Color.g())
                    .padding(
                        horizontal = 8.dp,
                        vertical = 2.dp
                    ),
                style = MaterialTheme.typography.goalTagStyle.copy(
                    color = goalTagTextColor
                )
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = repeatableGoal.title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.g().copy(
                color = Color.g(),
            )
        )
        Spacer(Modifier.height(16.dp))
        // rawLink holds the full description as HTML. A null description omits this strip, so the
        // card ends after the spacer below the title.
        repeatableGoal.description?.let { rawLink ->
            Text(
                text = linkAnnotatedText(rawLink, onLinkClicked, onClick),
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.linkBackground)
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    ),
                style = MaterialTheme.typography.b().copy(
                    color = Color.g(),
                )
            )
        }
    }
}

/**
 * Converts the HTML into an AnnotatedString with underlined links. The trailing lambda becomes the
 * link listener, so every tap on a link is routed through it.
 */
private fun linkAnnotatedText(
    rawLink: String,
    onLinkClicked: (String) -> Unit,
    onClick: (() -> Unit)?
) = AnnotatedString.fromHtml(
        htmlString = rawLink,
        linkStyles = TextLinkStyles(
            style = SpanStyle(textDecoration = TextDecoration.Underline)
        )
    ) { result ->
        // URL links go to onLinkClicked; anything else falls back to onClick
        val url = (result as? LinkAnnotation.Url)?.url
        if (url != null) {
            onLinkClicked(url)
        } else {
            // When onClick is null, taps on non-URL links do nothing.
            onClick?.invoke()
        }
    }
