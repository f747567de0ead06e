/*
 * Shows a text value followed by a stardust icon. StardustText lays them out in a row, optionally
 * led by a small decorative icon. StardustTextCard puts that row in a CosmicCard, passing white
 * and the theme's large shape, with padding and a fixed text color; it offers no tint, so its
 * stardust icon is never tinted.
 */
package app.design.component

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.onSurfaceVariant
import com.seldara.cosmicrewards.R

/**
 * With the default Color.Unspecified, the material Text falls back to the surrounding content
 * color instead of a fixed one.
 */
@Composable
fun StardustText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    iconTint: Color? = null,
    showIcon: Boolean = false
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showIcon) {
            // Fixed at 11 by 9 dp and followed by a 5 dp gap, so enabling it widens the row by 16
            // dp.
            Image(
                painter = painterResource(R.drawable.leading_icon),
                contentDescription = null,
                modifier = Modifier.size(11.dp, 9.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))
        }

        Text(
            text = text,
            style = MaterialTheme.typography.subtitle1.copy(
                color = color
            )
        )
        Spacer(modifier = Modifier.width(4.dp))
        // A null iconTint gives no color filter, so the drawable keeps its own colors.
        Image(
            painter = painterResource(R.drawable.stardust_icon),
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
    val shape = MaterialTheme.shapes.large
    CosmicCard(
        modifier = modifier,
        color = Color.White,
        shape = shape
    ) {
        StardustText(
            text = text,
            modifier = Modifier.padding(contentPadding),
            color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant(),
            showIcon = showIcon
        )
    }
}
