/*
 * Builds a navigation drawer in Jetpack Compose. From top to bottom it shows a profile card, a
 * scrolling list of main menu items, a divider, a second list of secondary items, another divider
 * and a fixed log-out row. The drawer holds no state of its own: each item's selection comes from
 * its TopItem, and every click is passed back to the caller through a callback that receives the
 * clicked item. Colors come from both the Material 2 `colors` and the Material 3 `colorScheme`,
 * and some of them depend on whether the system is in dark theme.
 */
package app.navigation.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.design.component.RowCosmicCard
import androidx.compose.foundation.isSystemInDarkTheme as isDarkTheme
import app.navdrawer.BottomItem
import app.navdrawer.TopItem
import app.ui.theme.disabledColor
import app.ui.theme.onBackgroundColor
import app.ui.theme.onSurfaceVariant
import app.ui.theme.smallLabel
import com.seldara.cosmicrewards.R

/**
 * Draws one full-width clickable row with a 24dp icon and a label, both tinted onSurface; it is
 * used both for secondary items and for the log-out row.
 */
@Composable
private fun BottomMenuItem(
    labelRes: Int,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RowCosmicCard(
        borderWidth = 0.dp,
        padding = PaddingValues(
            horizontal = 16.dp,
            vertical = 10.dp,
        ),
        shape = RoundedCornerShape(size = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
    ) {
        // The icon has no content description because the label next to it already names the
        // action.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = MaterialTheme.colors.onSurface,
            modifier = Modifier.size(24.dp),
        )
        // weight(1f) lets the label take all the width the icon leaves over in the row.
        Text(
            text = stringResource(labelRes),
            style = MaterialTheme.typography.body1.copy(
                color = MaterialTheme.colors.onSurface,
            ),
            modifier = Modifier.padding(horizontal = 16.dp).weight(1f),
        )
    }
}

/**
 * Draws one main menu row that is highlighted when selected and shows a count badge when the item
 * is a badge item with a positive count.
 */
@Composable
private fun MainMenuItem(
    item: TopItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // These theme values are read during composition so the remembered color lambdas below can
    // capture them.
    val isInDarkTheme = isDarkTheme()
    val colors = MaterialTheme.colors
    val colorScheme = androidx.compose.material3.MaterialTheme.colorScheme
    // Keyed on item alone, so this color is recomputed only when item changes, not when
    // isInDarkTheme or colors change on their own. Selected items in dark theme use
    // onSurfaceVariant, selected items in light theme use disabledColor, and unselected items use
    // Color.Transparent.
    val containerColor by remember(item) {
        mutableStateOf(
            if (item.isSelected && isInDarkTheme) {
                colorScheme.onSurfaceVariant()
            } else if (item.isSelected) {
                colorScheme.disabledColor()
            } else {
                Color.Transparent
            },
        )
    }
    RowCosmicCard(
        borderWidth = 0.dp,
        padding = PaddingValues(16.dp),
        color = containerColor,
        shape = RoundedCornerShape(size = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
    ) {
        // Recomputed only when the selection flips, so a selected item gets primary and an
        // unselected one gets onSurface.
        val iconColor by remember(item.isSelected) {
            mutableStateOf(
                if (item.isSelected) {
                    colors.primary
                } else {
                    colors.onSurface
                },
            )
        }
        Icon(
            painter = painterResource(item.iconRes),
            contentDescription = null,
            tint = iconColor,
            modifier = Modifier.size(24.dp),
        )
        val textColor by remember(item.isSelected) {
            mutableStateOf(
                if (item.isSelected) {
                    colors.primary
                } else {
                    colors.onSurface
                },
            )
        }
        Text(
            text = stringResource(item.titleRes),
            style = MaterialTheme.typography.h6.copy(
                color = textColor,
            ),
            modifier = Modifier.padding(horizontal = 16.dp).weight(1f),
        )
        // The safe cast gives null for any TopItem that is not a TopItem.Badge, so other item
        // kinds never show a badge.
        val badgeItem by remember(item) {
            mutableStateOf(item as? TopItem.Badge)
        }
        // A zero count hides the badge entirely; a count of 3 shows the text "3" on an
        // error-colored rounded chip, cut to one line with an ellipsis.
        if (badgeItem != null && (badgeItem?.count ?: 0) > 0) {
            Text(
                text = "${badgeItem!!.count}",
                style = MaterialTheme.typography.smallLabel.copy(
                    color = MaterialTheme.colors.onError,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .background(MaterialTheme.colors.error, RoundedCornerShape(4.dp))
                    .padding(4.dp),
            )
        }
    }
}

/**
 * Lays out the whole drawer, and each list item's click is forwarded together with the item it
 * belongs to.
 */
@Composable
fun NavigationDrawer(
    profileImageUrl: String?,
    mainMenuItems: List<TopItem>,
    bottomMenuItems: List<BottomItem>,
    onMainMenuItemClicked: (TopItem) -> Unit,
    onBottomMenuItemClicked: (BottomItem) -> Unit,
    onLogOutClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.padding(8.dp),
    ) {
        ProfileItem(
            imageUrl = profileImageUrl,
        )
        // weight(1f) makes the Column measure the unweighted children first, so the main list only
        // gets the height they leave over, scrolls inside it, and keeps the lower section pinned
        // to the bottom.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.padding(top = 14.dp).weight(1f),
        ) {
            // Each item is keyed by its titleRes, so titles must be unique within mainMenuItems,
            // because a lazy list rejects duplicate keys.
            items(
                key = {
                    mainMenuItems[it].titleRes
                },
                count = mainMenuItems.size,
            ) { index ->
                val item = mainMenuItems[index]
                // The onClick lambda captures this index's item, so the callback receives the
                // exact item that was drawn.
                MainMenuItem(
                    item = item,
                    onClick = {
                        onMainMenuItemClicked(item)
                    },
                )
            }
        }
        Divider(
            color = androidx.compose.material3.MaterialTheme.colorScheme.onBackgroundColor(),
            thickness = 0.5.dp,
            modifier = Modifier.fillMaxWidth(),
        )
        // Without a weight this list is sized to its content, which is limited to the height left
        // after the profile card and the fixed rows.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier.padding(top = 14.dp),
        ) {
            // Keyed by titleRes as well, so secondary items also need distinct title resources.
            items(
                count = bottomMenuItems.size,
                key = { bottomMenuItems[it].titleRes },
            ) { index ->
                val item = bottomMenuItems[index]
                BottomMenuItem(
                    labelRes = item.titleRes,
                    iconRes = item.iconRes,
                    onClick = { onBottomMenuItemClicked(item) },
                )
            }
        }
        // The top padding adds 14dp of space above the line, setting the log-out row apart from
        // the list.
        Divider(
            color = androidx.compose.material3.MaterialTheme.colorScheme.onBackgroundColor(),
            thickness = 0.5.dp,
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
        )
        // The log-out row uses fixed resources instead of an entry from bottomMenuItems, and its
        // click goes straight to onLogOutClicked.
        BottomMenuItem(
            labelRes = R.string.log_out,
            iconRes = R.drawable.ic_log_out,
            onClick = onLogOutClicked,
            modifier = Modifier.padding(vertical = 18.dp),
        )
    }
}

/**
 * Shows the user's avatar and a fixed profile label on a card tinted by the current theme.
 */
@Composable
private fun ProfileItem(
    imageUrl: String?,
    modifier: Modifier = Modifier,
) {
    val isInDarkTheme = isDarkTheme()
    // This color is worked out again on every composition without remember, so it follows theme
    // changes directly.
    val containerColor = if (isInDarkTheme) {
        androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant()
    } else {
        androidx.compose.material3.MaterialTheme.colorScheme.disabledColor()
    }
    RowCosmicCard(
        borderWidth = 0.dp,
        padding = PaddingValues(16.dp),
        color = containerColor,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth(),
    ) {
        // Falls back to the bundled placeholder drawable when no profile image is set
        AsyncImage(
            model = imageUrl ?: R.drawable.profile_placeholder,
            contentDescription = null,
            modifier = Modifier.size(48.dp)
                .clip(CircleShape)
                .background(
                    color = Color.LightGray,
                ),
            contentScale = ContentScale.Crop,
        )
        // The label always comes from the same string resource, whatever image is shown.
        Text(
            text = stringResource(R.string.profile_label),
            style = MaterialTheme.typography.subtitle1,
            modifier = Modifier.padding(start = 12.dp),
        )
    }
}
