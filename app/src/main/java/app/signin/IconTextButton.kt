/*
 * Draws a Material button that fills the available width, with a 24 dp icon, an 8 dp gap and the
 * text label after it.
 */
package app.signin

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A full-width button with an icon before its text. */
@Composable
internal fun IconTextButton(
    text: String,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
) {
    // The caller's modifier is kept and fillMaxWidth is added after it; onClick and colors go
    // straight to the Material Button.
    Button(onClick = onClick, modifier = modifier.fillMaxWidth(), colors = colors) {
        // Color.Unspecified leaves the drawable in its own colours instead of tinting it with the
        // content colour. The null description marks the icon as decorative, since the text beside
        // it carries the label.
        Icon(painter = painterResource(iconRes), contentDescription = null, tint = Color.Unspecified, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text)
    }
}
