/*
 * Draws one row in a list of earnings: an avatar image, then a column with the status,
 * elapsed-time text, name and a signed amount followed by an icon. EarningItemContent lays out the
 * row and turns the whole row into a tap target with no ripple. EarningItemWithDivider wraps that
 * row in a Column, forwards its values unchanged and can add a thin divider below it.
 */
package app.ui.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.subtleContent
import com.seldara.cosmicrewards.R
import coil.compose.AsyncImage

/**
 * The row height comes from its children's minimum intrinsic height, so the 64dp avatar normally
 * sets it. The caller's modifier is applied before the height and click modifiers.
 */
@Composable
fun EarningItemContent(
    name: String,
    status: String,
    imageUrl: String,
    daysPassedSinceObtaining: String,
    amount: Int,
    onItemClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Non-negative amounts get an explicit plus sign and negative ones keep their own minus. For
    // example, 5 becomes "+5", 0 becomes "+0" and -3 becomes "-3". Keying remember on amount
    // recomputes the text only when the amount changes.
    val amountText = remember(amount) { if (amount >= 0) "+$amount" else amount.toString() }
    // The intrinsic-min height gives the inner Column a bounded height, which lets its weighted
    // Spacer take up the leftover vertical space.
    Row(modifier = modifier
        .height(IntrinsicSize.Min)
        // Clickable without a ripple indication
        .composed {
            // The interaction source is remembered inside composed, so each row keeps the same
            // instance across recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { onItemClicked() }
        }
    ) {
        // The same bunny_avatar drawable is shown while the URL loads and if loading fails, so the
        // slot is never empty.
        AsyncImage(
            model = imageUrl,
            placeholder = painterResource(R.drawable.bunny_avatar),
            error = painterResource(R.drawable.bunny_avatar),
            modifier = Modifier
                .size(64.dp)
                .clip(MaterialTheme.shapes.large),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = status,
                    style = MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.colors.secondary
                    ),
                )

                // This weighted spacer pushes the elapsed-time text to the far right, with the
                // status on the left.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )

                Text(
                    text = daysPassedSinceObtaining,
                    style = MaterialTheme.typography.body2.copy(
                        color = MaterialTheme.colors.subtleContent
                    ),
                )
            }
            Text(
                text = name,
                style = MaterialTheme.typography.body2.copy(
                    color = MaterialTheme.colors.subtleContent
                ),
            )
            // This takes whatever height remains, so the amount row sits at the bottom, level with
            // the bottom edge of the avatar.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )

            Row {
                Text(
                    text = amountText,
                    style = MaterialTheme.typography.subtitle1.copy(
                        color = MaterialTheme.colors.onSurface
                    ),
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_launcher_foreground),
                    contentDescription = null
                )
            }
        }
    }
}


@Composable
fun EarningItemWithDivider(
    name: String,
    status: String,
    imageUrl: String,
    daysPassedSinceObtaining: String,
    awardedStardust: Int,
    divider: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        // Arguments are passed by position, so awardedStardust becomes amount and onClick becomes
        // onItemClicked. The inner row uses its default Modifier, because the caller's modifier is
        // applied to the Column.
        EarningItemContent(
            name,
            status,
            imageUrl,
            daysPassedSinceObtaining,
            awardedStardust,
            onClick
        )

        // When divider is shown, its 16dp padding above and below adds 32dp plus the 0.5dp line
        // under the row. Passing false leaves the row bare.
        if (divider) {
            Divider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = MaterialTheme.colors.subtleContent,
                thickness = 0.5.dp
            )
        }
    }
}
