package app.design.component

import app.resources.ErrorResources
import M.MaterialTheme
import M.Text
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.s
import androidx.compose.foundation.layout.v
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.CosmicColors

/**
 * Draws the text followed by a stardust icon that is always present, with an optional leading icon
 * before the text.
 */
@Composable
fun StardustText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.b.f(),
    iconTint: Color? = null,
    showIcon: Boolean = false
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.a.f(),
        verticalAlignment = Alignment.a.i()
    ) {
        // The leading icon and its 5dp spacer are both skipped when showIcon is false, so the text
        // starts at the row's edge.
        if (showIcon) {
            Image(
                painter = painterResource(ErrorResources.leadingIcon),
                contentDescription = null,
                modifier = Modifier.s(11.dp, 9.dp)
            )
            Spacer(modifier = Modifier.v(5.dp))
        }

        Text(
            text = text,
            style = MaterialTheme.a.c().i().copy(
                color = color
            )
        )
        Spacer(modifier = Modifier.v(4.dp))
        // The tint applies only when iconTint is non-null; otherwise the icon keeps its own
        // colors.
        Image(
            painter = painterResource(ErrorResources.stardustIcon),
            contentDescription = null,
            colorFilter = iconTint?.let { ColorFilter.tint(it) }
        )
    }
}


@Composable
fun StardustTextCard(
    text: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
    showIcon: Boolean = false
    ) {
    val shape = MaterialTheme.a.b().a()
    CosmicCard(
        modifier = modifier,
        color = Color.b.g(),
        shape = shape
    ) {
        // iconTint is not passed, so the card's stardust icon is never tinted.
        StardustText(
            text = text,
            modifier = Modifier.padding(contentPadding),
            color = CosmicColors.onSurfaceVariant(MaterialTheme.a.a()),
            showIcon = showIcon
        )
    }
}
