/*
 * Renders one bottom navigation item per list entry, in list order, and highlights the entry whose
 * route equals selectedRoute. Each title is uppercased once and used both as the visible label and
 * as the analytics property. Taps are logged through trackedClick, which also hands the item back
 * to onBottomNavItemSelected. If selectedRoute is null, an item shows as selected only when its
 * own route is also null.
 */
package app.cosmic.compose

import analytics.trackedClick
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation2.CosmicRoute
import app.ui.theme.onErrorColor
import app.ui.theme.smallLabel

@Suppress("LongMethod")
@Composable
fun CosmicBottomNav(
    bottomNavItems: List<BottomNavItem>,
    selectedRoute: CosmicRoute?,
    onBottomNavItemSelected: (BottomNavItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    BottomNavigation(
        modifier = modifier,
        backgroundColor = MaterialTheme.colors.surface,
        elevation = 0.dp,
    ) {
        bottomNavItems.forEach { bottomNavItem ->
            val routeName = stringResource(bottomNavItem.title).uppercase()
            val selectedColor = MaterialTheme.colors.primary
            // The unselected colour comes from the Material 3 colour scheme through the
            // onErrorColor extension, while the selected colour is the Material 2 theme's primary.
            val unselectedColor = androidx.compose.material3.MaterialTheme.colorScheme.onErrorColor()
            // The logged route is the localized title, uppercased, so the same tab can send a
            // different value in each language.
            val onClick = trackedClick(
                "Bottom Nav Item Clicked",
                mapOf("route" to routeName),
                onClick = { onBottomNavItemSelected(bottomNavItem) },
            )

            // Selection is plain equality on route, so two items sharing a route would both appear
            // selected. The icon's content description uses the title as written, not the
            // uppercased label.
            BottomNavigationItem(
                selected = bottomNavItem.route == selectedRoute,
                onClick = onClick,
                icon = {
                    Icon(
                        painter = painterResource(bottomNavItem.icon),
                        contentDescription = stringResource(bottomNavItem.title)
                    )
                },
                label = {
                    Text(
                        text = routeName,
                        style = MaterialTheme.typography.smallLabel,
                    )
                },
                selectedContentColor = selectedColor,
                unselectedContentColor = unselectedColor,
            )
        }
    }
}
