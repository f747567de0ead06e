/*
 * Builds a Compose challenge screen: a scrolling column with a gradient header, a horizontal row
 * of campaign cards and a Lottie rocket animation, shown as the body of a bottom sheet scaffold.
 * SolviVanScreen wraps SolviVanContent in CosmicTheme. SolviVanContent passes its column to
 * ModalBottomSheet as the scaffold body, and the sheet above it always lists one PickAGame entry.
 * Header layers PurpleGradientBackground behind a column of app bar, title, trend label and info
 * card, so the column's height sets the gradient's height. The only state kept is remembered
 * scroll, sheet and animation state, each local to the composable that creates it.
 */
package solvivan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import campaign.cards.StandardCampaignCard
import app.ui.theme.CosmicTheme
import app.ui.theme.LineDirection
import app.ui.theme.body
import app.ui.theme.buildPrimaryGradient
import app.ui.theme.cyanBlue
import app.ui.theme.label
import app.ui.theme.primaryBlue
import app.ui.theme.secondaryGray
import app.ui.theme.whiteTint
import app.earning.CardStyle
import campaign.cards.PlayButton
import com.seldara.cosmicrewards.R
import java.util.Locale

/**
 * Raw resource ids for the challenge animations, listed in order from challenge_1 to challenge_6.
 */
private val challengeIcons = listOf(
    R.raw.challenge_1,
    R.raw.challenge_2,
    R.raw.challenge_3,
    R.raw.challenge_4,
    R.raw.challenge_5,
    R.raw.challenge_6
)

/**
 * The group holds no campaigns, so the campaign row below shows only its heading and no cards.
 */
@Composable
fun SolviVanScreen() {
    CosmicTheme(true) {
        // SolviVanContent and CampaignsRow read only the group's campaigns list; the other fields
        // passed here are not read by them.
        SolviVanContent(
            group = CampaignsGroup(
                id = "0",
                name = "",
                type = CardStyle.STANDARD,
                shouldShowSeeAll = false,
                campaigns = emptyList()
            )
        )
    }
}

/**
 * The modifier goes on the scrolling column inside the scaffold body, not on the sheet or the
 * scaffold.
 */
@Composable
private fun SolviVanContent(
    group: CampaignsGroup,
    modifier: Modifier = Modifier
) {
    // The column becomes the scaffold body and is drawn under the sheet. The sheet's own content
    // is chosen inside ModalBottomSheet, not here.
    ModalBottomSheet {
        // The background comes before verticalScroll, so it fills the fixed viewport and stays in
        // place while the content scrolls under it.
        Column(
            modifier = modifier
                .background(MaterialTheme.colors.background)
                .verticalScroll(rememberScrollState())
        ) {
            // Without a bounded height the gradient's fillMaxSize gets no height limit inside the
            // scrolling column. IntrinsicSize.Min fixes the Box to its column's height, so the
            // gradient covers exactly the header text.
            Header(modifier = Modifier.height(IntrinsicSize.Min))

            // The 24dp top padding separates the card row from the rounded bottom edge of the
            // header gradient.
            CampaignsRow(
                group = group,
                modifier = Modifier.padding(top = 24.dp)
            )

            // Placed last, so it is reached by scrolling past the cards. FillWidth scales it to
            // the column's full width.
            RocketProgressAnimation()
        }
    }
}

/**
 * The modifier sets the Box's height, which the gradient then fills. SolviVanContent passes
 * IntrinsicSize.Min so that this height is bounded.
 */
@Composable
private fun Header(modifier: Modifier = Modifier) {
    // A Box draws its children in declaration order, so the gradient goes first and ends up
    // beneath the text column.
    Box(modifier = modifier) {
        // The gradient has no content of its own, so its fillMaxSize simply takes the Box's size,
        // which the text column determines.
        PurpleGradientBackground()

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            // The 48dp top padding keeps the back icon and counter clear of the top edge of the
            // screen.
            TopAppBar(modifier = Modifier.padding(top = 48.dp, bottom = 24.dp))

            // The explicit newline always breaks the title after "Speed". The brush colours the
            // glyphs themselves, not a background behind them.
            Text(
                text = "$5 Hyper Speed \nChallenge",
                style = MaterialTheme.typography.h5.copy(
                    brush = Brush.linearGradient(
                        colors = listOf(Color(0xFFCEB6FF), Color(0xFFAFE2FF))
                    ),
                    fontSize = 28.sp,
                    lineHeight = 36.sp
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            TrendLabelRow()

            Spacer(modifier = Modifier.height(12.dp))

            ChallengeInfoCard()

            // This spacer adds to the column's height and therefore to the Box's, so the gradient
            // runs 32dp past the bottom of the info card.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

@Composable
private fun PurpleGradientBackground() {
    // Alpha applies to the whole clipped layer at 45% opacity. The clip rounds only the bottom
    // corners, so the top edge stays square. The brush comes from the material3 colour scheme,
    // while the rest of the file uses material colours.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(0.45f)
            .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
            .background(
                brush = androidx.compose.material3.MaterialTheme.colorScheme.buildPrimaryGradient(LineDirection.Angled(145.0))
            )
    )
}

@Composable
private fun TopAppBar(modifier: Modifier = Modifier) {
    // The Row sets no vertical alignment, so its children align to the top: the 16x20dp rocket and
    // the counter text share a top edge.
    Row(
        modifier = modifier
    ) {
        // The tint recolours the back icon white, whatever colours the drawable itself uses.
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color.White)
        )
        // The weighted spacer takes all free width, pushing the counter and rocket icon to the end
        // of the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "9999",
            style = MaterialTheme.typography.body1.copy(color = Color.White)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_rocket),
            contentDescription = null,
            modifier = Modifier.size(width = 16.dp, height = 20.dp)
        )
    }
}

@Composable
private fun TrendLabelRow(modifier: Modifier = Modifier) {
    // Padding comes after background, so the pill extends 6dp past its contents on every side.
    // With no width modifier, it wraps its content.
    Row(
        modifier = modifier
            .clip(MaterialTheme.shapes.large)
            .background(MaterialTheme.colors.background)
            .padding(6.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_trend),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "125 players completed today".uppercase(Locale.ROOT),
            style = MaterialTheme.typography.body.copy(color = primaryBlue())
        )
    }
}

@Composable
private fun CampaignsRow(
    group: CampaignsGroup,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        // The 16dp horizontal padding lines the heading up with the first card, which starts after
        // the LazyRow's 16dp content padding.
        Text(
            text = "Pick 1 New Game to Play",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.h6.copy(color = MaterialTheme.colors.onBackground)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Content padding, unlike modifier padding, lets the cards scroll right to the screen
        // edges while the first and last rest 16dp in. Keys are campaign ids, so two campaigns
        // with the same id would throw. Each card's value is the sum of its goals' stardust: goals
        // of 100 and 250 give 350, and no goals give 0. Missing icon or header image strings are
        // passed as "", and the click handler does nothing.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // An empty campaign list is valid; the section then shows only its heading.
            itemsIndexed(
                items = group.campaigns,
                key = { _, item -> item.id }
            ) { _, item ->
                StandardCampaignCard(
                    item.app.name,
                    item.goals.sumOf { it.stardust },
                    item.app.icon ?: "",
                    item.app.headerImage ?: "",
                    {}
                )
            }
        }
    }
}

@Composable
private fun RocketProgressAnimation() {
    // The composition is null until the raw resource has loaded, and LottieAnimation draws nothing
    // until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.challenge_1))
    // With default arguments the animation plays once and stops on its last frame.
    val progress by animateLottieCompositionAsState(composition)

    // Progress is read inside a lambda, so each frame redraws the animation without recomposing
    // this function.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        contentScale = ContentScale.FillWidth
    )
}

@Composable
private fun ChallengeProgressBar(
    totalChallenges: Int,
    completedChallenges: Int,
    modifier: Modifier = Modifier
) {
    // Every segment has weight 1f, so the segments split the width that remains after the 8dp
    // gaps; five segments leave four gaps, 32dp in total.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        repeat(totalChallenges) { index ->
            val isCompleted = index + 1 <= completedChallenges
            Box(
                modifier = Modifier
                    .height(4.dp)
                    .weight(1f)
                    .clip(MaterialTheme.shapes.large)
                    .background(
                        if (isCompleted) whiteTint() else cyanBlue()
                    )
            )
        }
    }
}

@Composable
private fun ChallengeInfoCard(modifier: Modifier = Modifier) {
    // fillMaxWidth comes after the padding, so the card spans the full width and its 16dp inner
    // padding stays within that width.
    Column(
        modifier = modifier
            .clip(MaterialTheme.shapes.large)
            .background(MaterialTheme.colors.background)
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The Row sets no vertical alignment, so the texts and the rocket, shown at its own
        // natural size, align to the top.
        Row {
            Text(
                text = "Earn a $5 Gift Card within 48hrs",
                style = MaterialTheme.typography.body2.copy(color = primaryBlue())
            )

            // Pushes the points value and icon to the row's end.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = "+ 15K",
                style = MaterialTheme.typography.body2.copy(color = primaryBlue())
            )

            Image(
                painter = painterResource(id = R.drawable.ic_rocket),
                contentDescription = null
            )
        }

        // With 0 of 5 completed, all five segments draw in cyanBlue.
        ChallengeProgressBar(
            totalChallenges = 5,
            completedChallenges = 0
        )

        Text(
            text = "Download 1 more game".uppercase(Locale.ROOT),
            style = MaterialTheme.typography.label.copy(color = primaryBlue())
        )
    }
}

@Composable
private fun SmallCampaignItem(
    completed: Boolean,
    modifier: Modifier = Modifier
) {
    // The end padding is 24dp against 16dp at the start, which leaves more room after the play
    // button than before the icon.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.large)
            .background(MaterialTheme.colors.surface)
            .padding(start = 16.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Completed items get the grey overlay over their icon.
        GameIconWithOverlay(
            showOverlay = completed
        )

        Spacer(modifier = Modifier.width(12.dp))

        Column {
            Text(
                text = "Merge Gardens",
                style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onSurface)
            )

            Spacer(modifier = Modifier.height(2.dp))

            Text(
                text = "Reach Gate 3",
                style = MaterialTheme.typography.label.copy(color = MaterialTheme.colors.onSurface)
            )
        }

        // Completed items have no play button and no spacer, so the row ends right after the
        // texts.
        if (!completed) {
            // The weighted spacer takes all the free width, pushing the play button to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            PlayButton()
        }
    }
}

@Composable
private fun GameIconWithOverlay(
    showOverlay: Boolean,
    modifier: Modifier = Modifier
) {
    // The overlay is declared after the image, so the Box draws it on top of the image.
    Box(
        modifier = modifier
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_game),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(MaterialTheme.shapes.large)
        )

        if (showOverlay) {
            // The overlay matches the icon's 48dp size and shape, so it dims only the icon.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(MaterialTheme.shapes.large)
                    .background(secondaryGray().copy(alpha = 0.8f))
            )
        }
    }
}

/**
 * Both texts default to "" rather than null, so the header is shown unless a caller passes null
 * for either.
 */
@Composable
private fun ChallengeInProgressSheetItem(
    items: List<GameMode>,
    modifier: Modifier = Modifier,
    title: String? = "",
    subtitle: String? = ""
) {
    // The header texts are fixed strings; title and subtitle only decide whether the header is
    // shown, and their values never appear on screen.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The completion header is shown only when both texts are present
        if (title != null && subtitle != null) {
            Text(
                text = "Challenge 1",
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.body1.copy(color = Color.White)
            )

            Text(
                text = "Challenge Complete".uppercase(Locale.ROOT),
                style = MaterialTheme.typography.body.copy(color = Color.White)
            )

            Spacer(modifier = Modifier.height(16.dp))
        }

        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each route is a LazyColumn key and must be unique across the list, or composition
            // throws.
            items(items, key = { it.route }) { item ->
                when (item) {
                    is GameMode.Game -> {
                        // A Game entry's own data is not passed on; every Game is drawn as the
                        // same completed SmallCampaignItem.
                        SmallCampaignItem(completed = true)
                    }
                    GameMode.PickAGame -> {
                        // Only the vertical padding sets this tile's height. The text spans the
                        // full width, so TextAlign.Center centres the label within the tile.
                        Text(
                            text = "Pick a Game",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(MaterialTheme.shapes.large)
                                .background(MaterialTheme.colors.surface)
                                .padding(vertical = 24.dp),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1.copy(color = Color.White)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Always shows a single PickAGame entry in the sheet. The content lambda receives the scaffold's
 * padding values.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ModalBottomSheet(
    content: @Composable (PaddingValues) -> Unit
) {
    // The sheet starts expanded, so it is visible as soon as the screen appears.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = BottomSheetState(BottomSheetValue.Expanded, LocalDensity.current)
    )
    // sheetContentColor only sets the default colour for the sheet. Texts whose style names a
    // colour, such as Color.White, keep that colour instead. Zero elevation leaves the sheet with
    // no shadow over the body.
    BottomSheetScaffold(
        sheetContent = {
            ChallengeInProgressSheetItem(items = listOf(GameMode.PickAGame))
        },
        scaffoldState = scaffoldState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetElevation = 0.dp,
        sheetBackgroundColor = MaterialTheme.colors.surface,
        sheetContentColor = primaryBlue()
    ) { paddingValues ->
        content(paddingValues)
    }
}

// The names the preview lambdas in ComposableSingletons.kt call these parts by.
@Composable
internal fun showSolviVanContent(group: CampaignsGroup) = SolviVanContent(group = group)

/**
 * Passes no title or subtitle, so both keep their defaults and the completion header is shown.
 */
@Composable
internal fun showChallengeInProgressSheetItem(gameModes: List<GameMode>) = ChallengeInProgressSheetItem(items = gameModes)

/**
 * Forwards both counts unchanged, so the range rules of ChallengeProgressBar apply to the values
 * given here.
 */
@Composable
internal fun showChallengeProgressBar(totalChallenges: Int, completedChallenges: Int) =
    ChallengeProgressBar(totalChallenges = totalChallenges, completedChallenges = completedChallenges)
