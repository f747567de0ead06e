/*
 * Composables for the profile screen. ProfileScreenContent builds the lazy list from
 * ProfileUiState. It adds the referral rows only when both the flag and a link are present, and it
 * shows either one placeholder item or one row per earning. The other functions draw the blocks.
 * None of them hold state: avatar clicks and See all go up through onEvent, and sharing starts
 * from the link passed in.
 */
package app.profile

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.component.ColumnCosmicCard
import app.design.component.secondaryButton
import app.designsystem.utils.WindowSizeClass
import app.earning.LoyaltyRing
import app.earning.Profile
import coil.compose.AsyncImage
import com.seldara.cosmicrewards.R

/**
 * The profile list: the profile block, the referral link when shown, the recent-activity title and
 * up to three recent earnings (or the empty placeholder).
 */
@Composable
internal fun ProfileScreenContent(
    uiState: ProfileUiState,
    windowSizeClass: WindowSizeClass,
    onEvent: (ProfileEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxSize()) {
        // The call's result is invoked with this item scope, so its content renders inside the
        // item.
        item { ProfileContentItem(uiState, windowSizeClass, onEvent)(this) }
        // Copied to a local so that the null check below smart-casts it for HeaderItem.
        val referralLink = uiState.referralLink
        // Both conditions must hold: a visible flag with a null link adds no referral rows.
        if (uiState.isReferralLinkVisible && referralLink != null) {
            item(content = ProfileScreenSingletons.lambda1)
            item { HeaderItem(referralLink)(this) }
        }
        item(content = ProfileScreenSingletons.lambda2)
        item { EarningsSeeAllItem(uiState, onEvent)(this) }
        item(content = ProfileScreenSingletons.lambda3)
        // An empty list renders a single placeholder item instead of earning rows.
        if (uiState.userEarnings.isEmpty()) {
            item(content = ProfileScreenSingletons.lambda4)
        } else {
            // The row builder is created once, outside items, and then called per index: three
            // earnings give three calls, with 0, 1 and 2.
            val earningRow = EarningItemContent(uiState.userEarnings, uiState.userEarnings, onEvent)
            items(uiState.userEarnings.size, contentType = NullKeyMapper(uiState.userEarnings)) { index -> earningRow(this, index) }
        }
    }
}

/** Avatar, email, tier and the profile's figures. */
@Composable
internal fun ProfileInfoContainer(
    profile: Profile?,
    windowSizeClass: WindowSizeClass,
    onEvent: (ProfileEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is a fixed 16 dp horizontally and 24 dp vertically, whatever the window size class.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null profile or avatar leaves the image model null; the click still sends
        // OnAvatarClicked, with a null avatar.
        AsyncImage(
            model = profile?.avatar?.imgSet?.medium,
            contentDescription = stringResource(R.string.profile_avatar),
            modifier = Modifier
                .size(96.dp)
                .clip(CircleShape)
                .clickable { onEvent(ProfileEvent.OnAvatarClicked(profile?.avatar)) },
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = profile?.email.orEmpty(), style = MaterialTheme.typography.subtitle1)
        // A missing profile or tier resolves to the no-ring name through tierNameRes.
        Text(
            text = stringResource(profile?.stellarSocietyTier.tierNameRes()),
            style = MaterialTheme.typography.caption,
        )
        Spacer(modifier = Modifier.height(16.dp))
        ColumnCosmicCard(modifier = Modifier.fillMaxWidth(), padding = androidx.compose.foundation.layout.PaddingValues(16.dp)) {
            // Missing figures show 0; the Int counts are widened to Long so that ProfileFigure
            // takes a single type.
            ProfileFigure(R.string.profile_stardust_balance, profile?.stardustBalance ?: 0L)
            ProfileFigure(R.string.profile_stardust_earned, profile?.stardustLifetimeEarnings ?: 0L)
            ProfileFigure(R.string.profile_rewards_redeemed, (profile?.rewardsRedeemed ?: 0).toLong())
            ProfileFigure(R.string.profile_games_played, (profile?.gamesPlayed ?: 0).toLong())
        }
    }
}

@Composable
private fun ProfileFigure(label: Int, value: Long) {
    // Label at the start of the row, value at the end.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = stringResource(label), style = MaterialTheme.typography.body1)
        Text(text = value.toString(), style = MaterialTheme.typography.subtitle1)
    }
}

/** The string naming a loyalty tier; no profile reads as no ring. */
internal fun LoyaltyRing?.tierNameRes(): Int = when (this) {
    // The when covers every LoyaltyRing and null, so a new ring fails compilation until it gets a
    // string.
    LoyaltyRing.COSMO_CREW -> R.string.tier_cosmo_crew
    LoyaltyRing.CAPTAIN_CLUB -> R.string.tier_captain_club
    LoyaltyRing.COMMANDER_CIRCLE -> R.string.tier_commander_circle
    LoyaltyRing.NO_RING, null -> R.string.tier_no_ring
}

/** "Recent activity", with "See all" when the profile has more earnings than it lists. */
@Composable
internal fun RecentActivityTitle(
    showEarningsSeeAll: Boolean,
    onEvent: (ProfileEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(R.string.profile_recent_activity), style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
        // Without the flag the row keeps only the title, which fills the width through weight.
        if (showEarningsSeeAll) {
            Text(
                text = stringResource(R.string.profile_see_all),
                style = MaterialTheme.typography.subtitle1.copy(color = MaterialTheme.colors.primary),
                modifier = Modifier.clickable { onEvent(ProfileEvent.SeeAllEarnings) },
            )
        }
    }
}

/** The referral link and a button that shares it through the system share sheet. */
@Composable
internal fun ReferralComponent(referralLink: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val title = stringResource(R.string.profile_share_referral)
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        Text(text = referralLink, style = MaterialTheme.typography.caption)
        Spacer(modifier = Modifier.height(8.dp))
        // On click it wraps an ACTION_SEND text intent in a chooser titled like the button;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        secondaryButton(
            text = title,
            onClick = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, referralLink)
                context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            },
        )
    }
}

/**
 * A centered, full-width message for the empty earnings list.
 */
@Composable
internal fun showUserEarningsEmpty() {
    Text(
        text = stringResource(R.string.empty_earnings),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1,
    )
}
