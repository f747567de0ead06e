/*
 * Renders a rewards card as a single vertical column inside a ColumnCosmicCard: a layered banner,
 * two explanatory texts, a numbered challenge list and closing space. DorleTia is the public entry
 * and calls the private BannerHeader and RewardsChallenges in that order, so call order is
 * on-screen order from top to bottom. No state is held or shared; all content comes from string
 * and drawable resources, the theme and Challenge.items().
 */
package dorleTia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import designsystem.ColumnCosmicCard
import theme.GradientStyle
import theme.bodySecondary
import theme.gradientBrush

@Composable
fun DorleTia(modifier: Modifier = Modifier) {


    // The caller's modifier is applied first and fillMaxWidth is added after it, so the card
    // always spans the available width.
    ColumnCosmicCard(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.g(),
        shape = RoundedCornerShape(8.dp),
    ) {
        BannerHeader()
        // Both texts have start, top and end padding but no bottom padding, so the gap below each
        // one comes from the top padding of whatever follows it.
        Text(
            text = stringResource(R.string.rewards_info),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp
            ),
            style = MaterialTheme.typography.e().copy(color = MaterialTheme.colorScheme.i())
        )
        Text(
            text = stringResource(R.string.login_to_earn),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp
            ),
            style = MaterialTheme.typography.bodySecondary.copy(color = MaterialTheme.colorScheme.i())
        )
        RewardsChallenges()
        // No child has bottom padding, so this 30dp spacer alone sets the empty space below the
        // last challenge row.
        Spacer(
            modifier = Modifier.height(30.dp)
        )
    }


}

@Composable
private fun BannerHeader(modifier: Modifier = Modifier) {

    val alignments = Alignment.Companion
    // Later children of a Box are drawn over earlier ones, so the layers run gradient, then tinted
    // overlay, then title.
    Box(
        modifier = modifier.fillMaxWidth(), contentAlignment = alignments.b(),
    ) {
        // This gradient layer has a fixed height of 132dp and is drawn at the bottom of the stack.
        Box(
            modifier = Modifier
                .height(132.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.gradientBrush(GradientStyle.Banner))
        )
        // A null contentDescription marks the overlay as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.rewards_banner_overlay),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.b(),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.n())
        )
        // Title drawn on top of its own background image
        Box(
            contentAlignment = alignments.e()
        ) {
            Image(
                painter = painterResource(R.drawable.rewards_banner_title_background),
                contentDescription = null,
            )
            // The 28sp line height is smaller than the 40sp font size, so the title's lines sit
            // closer together than its glyph size.
            Text(
                text = stringResource(R.string.rewards_banner_title),
                style = MaterialTheme.typography
                    .e()
                    .copy(
                        color = Color.g(),
                        fontSize = 40.sp,
                        fontWeight = FontWeight.b(),
                        lineHeight = 28.sp)
            )
        }
    }
}

@Composable
private fun RewardsChallenges(modifier: Modifier = Modifier) {

    Column(
        modifier = modifier.padding(start = 16.dp, end = 16.dp)
    ) {
        // withIndex yields zero-based indexes, so the third reward gets index 2 and is shown as
        // "3."; an empty list draws no rows.
        for ((index, reward) in Challenge.items().withIndex()) {

            // The 12dp top padding separates each row from the one above it, including the first
            // row from the login text.
            Row(modifier = Modifier.padding(top = 12.dp)) {
                Icon(
                    painter = painterResource(reward.iconId),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = MaterialTheme.colorScheme.i()
                )
                // Entries are numbered starting at 1
                Text(
                    "${index + 1}.",
                    modifier = Modifier.padding(start = 12.dp),
                    style = MaterialTheme.typography.b().copy(color = MaterialTheme.colorScheme.i())
                )
                // The 4dp start padding keeps the label close to its number, while the number is
                // kept 12dp from the icon.
                Text(
                    stringResource(reward.labelId),
                    modifier = Modifier.padding(start = 4.dp),
                    style = MaterialTheme.typography.b().copy(color = MaterialTheme.colorScheme.i())
                )
            }
        }
    }
}
