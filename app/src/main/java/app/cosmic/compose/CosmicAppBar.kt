/*
 * Draws a flat top bar holding a navigation button, a one-line title and a stardust balance with
 * its icon. CosmicAppBar lays these out in a row and passes both callbacks down to NavigationIcon.
 * NavigationIcon picks its icon from the toolbar's button type and wraps the tap in trackedClick.
 * At tap time, onNavigationIconClick uses that same type to call either openDrawer or
 * navigateBack. The caller supplies the balance as ready-made text, shown as given.
 */
package app.cosmic.compose

import analytics.trackedClick
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R
import toolbar.ToolbarButtonType

@Composable
fun CosmicAppBar(
    toolbarConfig: ToolbarConfig,
    stardustAmount: String,
    openDrawer: () -> Unit,
    navigateBack: () -> Unit,
) {
    TopAppBar(
        backgroundColor = MaterialTheme.colors.surface,
        elevation = 0.dp,
    ) {
        NavigationIcon(toolbarConfig.buttonType, openDrawer, navigateBack)
        Spacer(modifier = Modifier.width(6.dp))
        // Weight 1f gives the title all the width the fixed-size items leave over, so the balance
        // and icon stay at the end; a long title is cut to one line with an ellipsis.
        Text(
            text = stringResource(toolbarConfig.title),
            modifier = Modifier.weight(1f,),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h6.copy(color = MaterialTheme.colors.onSurface),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stardustAmount,
            style = MaterialTheme.typography.subtitle1.copy(color = MaterialTheme.colors.onSurface),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The stardust icon has a null content description, so accessibility services skip it and
        // only the balance text beside it is read.
        Image(
            painter = painterResource(R.drawable.stardust_icon),
            contentDescription = null,
        )
        // The trailing 14dp spacer keeps the icon off the bar's end edge; it is wider than the 6dp
        // gaps used between the other items.
        Spacer(modifier = Modifier.width(14.dp))
    }
}

@Composable
private fun NavigationIcon(
    type: ToolbarButtonType,
    openDrawer: () -> Unit,
    navigateBack: () -> Unit
) {
    // Keyed on type, so the icon is only rebuilt when the type changes. This `when` is an
    // expression, so adding a ToolbarButtonType value won't compile until it is mapped here.
    val icon = remember(type) {
        mutableStateOf(
            when (type) {
                ToolbarButtonType.HAMBURGER -> Icons.Default.Menu
                ToolbarButtonType.BACK_BUTTON -> Icons.AutoMirrored.Filled.ArrowBack
            }
        )
    }
    // trackedClick gets an event name and a property map; isBackButton is true only for
    // BACK_BUTTON, so a hamburger tap is logged with false.
    IconButton(
        onClick = trackedClick(
            "Toolbar Button Clicked",
            mapOf("isBackButton" to (type == ToolbarButtonType.BACK_BUTTON)),
            onClick = { onNavigationIconClick(type, openDrawer, navigateBack) },
        ),
    ) {
        Icon(
            imageVector = icon.value,
            contentDescription = "",
            tint = MaterialTheme.colors.onSurface,
        )
    }
}

/**
 * A plain function, not composable, that runs when the button is tapped rather than during
 * composition. It switches on the same type that chose the icon, so the Menu icon always opens the
 * drawer and the arrow always navigates back.
 */
private fun onNavigationIconClick(
    type: ToolbarButtonType,
    openDrawer: () -> Unit,
    navigateBack: () -> Unit
) {
    when (type) {
        ToolbarButtonType.HAMBURGER -> openDrawer()
        ToolbarButtonType.BACK_BUTTON -> navigateBack()
    }
}
