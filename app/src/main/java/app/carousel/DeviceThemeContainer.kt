/*
 * Renders a theme settings card with two side-by-side items for light and dark mode and an
 * automatic toggle below them. The component keeps no state of its own: the caller passes the
 * current mode and automatic flag, and each click or toggle is reported back through a callback so
 * the caller can recompose with new values. Each theme item goes through ThemeModeItem to the
 * private RadioButtonItemContent, which draws icon, label and radio button on a tinted surface.
 * The theme items' selection depends only on deviceThemeMode, never on isAutomatic.
 */
package app.carousel

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import analytics.trackedClick
import app.design.component.AppSurface
import app.design.component.AutomaticDevicelToggleItem
import app.design.component.CosmicRadioButton
import com.seldara.cosmicrewards.R
import app.designsystem.utils.ThemeMode
import app.ui.theme.selectedBackgroundDark
import app.ui.theme.selectedBackgroundLight

/**
 * The light and dark test tags go on each whole item, while themeItemTestTag is handed to both
 * items and lands on each radio button, so a lookup by that tag matches two nodes.
 */
@Composable
fun DeviceThemeContainer(
    deviceThemeMode: ThemeMode,
    isAutomatic: Boolean,
    onThemeSelected: (ThemeMode) -> Unit,
    onAutomaticToggled: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    lightTestTag: String? = null,
    darkTestTag: String? = null,
    automaticTestTag: String? = null,
    themeItemTestTag: String? = null
) {
    AppSurface(modifier) {
        Column(
            modifier = Modifier.padding(24.dp)
        ) {
            // Theme mode options
            Row {
                // weight(1f) on both items splits the row width equally. When the tag is null,
                // then(Modifier) leaves the chain unchanged. The click passed down is whatever
                // trackedClick returns for this event label and the lambda reporting LIGHT.
                ThemeModeItem(
                    label = stringResource(R.string.theme_light),
                    isSelected = deviceThemeMode == ThemeMode.LIGHT,
                    iconRes = R.drawable.ic_sun,
                    onClick = trackedClick(
                        "Light theme Item Clicked",
                        onClick = { onThemeSelected(ThemeMode.LIGHT) }
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .then(if (lightTestTag != null) Modifier.testTag(lightTestTag) else Modifier),
                    testTag = themeItemTestTag
                )

                // Mirrors the light item. Only the label, icon, event name, tag and the reported
                // mode (DARK) differ.
                ThemeModeItem(
                    label = stringResource(R.string.theme_dark),
                    isSelected = deviceThemeMode == ThemeMode.DARK,
                    iconRes = R.drawable.ic_moon,
                    onClick = trackedClick(
                        "Dark theme item Clicked",
                        onClick = { onThemeSelected(ThemeMode.DARK) }
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .then(if (darkTestTag != null) Modifier.testTag(darkTestTag) else Modifier),
                    testTag = themeItemTestTag
                )
            }

            // Separates the theme row from the automatic toggle by the same 24dp used as the card
            // padding.
            Spacer(modifier = Modifier.height(24.dp))

            // Automatic toggle
            AutomaticDevicelToggleItem(
                stringResource(R.string.theme_automatic_title),
                stringResource(R.string.theme_automatic_description),
                isAutomatic,
                onAutomaticToggled,
                testTag = automaticTestTag
            )
        }
    }
}

/**
 * A public pass-through that forwards every argument unchanged to RadioButtonItemContent.
 */
@Composable
fun ThemeModeItem(
    label: String,
    isSelected: Boolean,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null
) {
    RadioButtonItemContent(
        label = label,
        isSelected = isSelected,
        iconRes = iconRes,
        onClick = onClick,
        modifier = modifier,
        testTag = testTag
    )
}

/**
 * The selected tint follows the system dark setting, not the chosen ThemeMode. For example, with
 * the system in dark mode and LIGHT chosen, the light item gets selectedBackgroundDark.
 */
@Composable
private fun RadioButtonItemContent(
    label: String,
    isSelected: Boolean,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null
) {
    // Background of a selected item depends on the system theme
    val selectedColor =
        if (isSystemInDarkTheme()) MaterialTheme.colorScheme.selectedBackgroundDark
        else MaterialTheme.colorScheme.selectedBackgroundLight
    // With zero elevation, selection shows only through the background colour and the radio
    // button.
    val elevation: Dp = 0.dp
    // A selected item takes selectedColor. An unselected item always gets surface, whatever the
    // system theme is.
    val backgroundColor =
        if (isSelected) selectedColor else MaterialTheme.colorScheme.surface
    val iconSize: Dp = 32.dp
    val horizontalSpacing: Dp = 8.dp
    // This is a fixed colour literal, so the label keeps the same colour in light and dark themes.
    val textColor: Color = Color(0xFFAC4492)
    val textStyles = MaterialTheme.typography.bodyMedium
    // The arguments are passed by position, so they depend on AppSurface's parameter order of
    // modifier, elevation, then colour.
    AppSurface(modifier, elevation, backgroundColor) {
        // spacedBy puts 8dp between icon, label and radio button. The vertical padding sets the
        // item's height around the 52dp-tall icon.
        Row(
            modifier = Modifier.padding(vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)
        ) {
            // Mode icon
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize, 52.dp)
            )

            // Text label
            Text(
                text = label,
                style = textStyles.copy(color = textColor)
            )

            // Radio button on the right
            CosmicRadioButton(
                selected = isSelected,
                onClick = onClick,
                modifier = if (testTag != null) Modifier.testTag(testTag) else Modifier
            )
        }
    }
}
