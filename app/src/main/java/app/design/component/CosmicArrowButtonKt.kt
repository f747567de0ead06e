/*
 * Shows a forward arrow inside the app's oval button, tinted with the theme's primaryVariant
 * colour. The caller's modifier sizes and places the oval. The fixed 20 by 15 dp size applies to
 * the arrow only.
 */
package app.design.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R

/**
 * When alpha is left out it defaults to fully opaque. alpha reaches the arrow icon and is not
 * passed to the button.
 */
@Composable
fun CosmicArrowButton(modifier: Modifier = Modifier, alpha: Float = 1.0f) {
    CosmicOvalButton(modifier) {
        val arrowModifier = Modifier.size(20.dp, 15.dp)
        // A null content description marks the arrow as decorative for accessibility services.
        Image(
            painterResource(R.drawable.round_arrow_forward_24),
            null,
            arrowModifier,
            alpha = alpha,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.primaryVariant)
        )
    }
}
