/*
 * Renders an installation-progress bottom sheet: a drag handle that toggles the sheet, a header
 * row with an optional pill, a title picked from the install state, and a scrolling list of
 * verification and goal rows. CpeBottomSheet works out the title and the attribution flag from the
 * InstallationStatus.Installed it receives, then hands off to DragIndicator, GoalsBottomSheetTitle
 * and populateLazyColumn. The shared BottomSheetState is changed from two places: handle taps
 * launch collapse or expand on a remembered coroutine scope, and a one-shot effect expands the
 * sheet half a second after it first composes.
 */
package app.cpe

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.campaigndetails.R
import app.design.R as DesignR
import app.design.component.InstallationVerificationComponent
import app.design.component.goalItem
import app.design.designsystem.extensions.noRippleClickable
import app.goals.GoalListItem
import app.installation.AttributionType
import app.installation.InstallState
import app.installation.InstallationStatus
import app.ui.theme.overlineBold
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CpeBottomSheet(
    goalCount: Int,
    cpeModule: InstallationStatus.Installed,
    showGoalsTitle: Boolean,
    bottomSheetState: BottomSheetState,
    modifier: Modifier = Modifier,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onOpenUrl: (url: String) -> Unit
) {
    val localContext: Context = LocalContext.current
    // Remembered with no keys, so the colour is fixed at first composition and a later change to
    // isDarkMode does not recolour the sheet.
    val backgroundColor = remember { if (isDarkMode) Color(0xFF342148) else Color(0xFFF7F3FF) }
    // Keyed on cpeModule, so the flag is only recomputed when a non-equal module arrives.
    val isNotAttributed = remember(cpeModule) {
        cpeModule.attributionType == AttributionType.NOT_ATTRIBUTED
    }
    // collapse() and expand() are suspend functions, so the click handlers need this
    // composition-bound scope to run them.
    val scope: CoroutineScope = rememberCoroutineScope()

    // Keyed on installState, so resource lookups rerun only when the state changes. For Plural,
    // count serves as both the plural selector and the format argument, so count 3 picks the
    // plural form and shows 3. Done gives the completed title, Custom shows its own text, and any
    // other state falls back to the verify title.
    val title: String = cpeModule.installState.let { installStateModule ->
        remember(installStateModule) {
            when (installStateModule) {
                is InstallState.Plural -> localContext.resources.getQuantityString(
                    R.plurals.goals,
                    installStateModule.count,
                    installStateModule.count
                )
                is InstallState.Done -> localContext.getString(R.string.installation_module_completed_title)
                is InstallState.Custom -> installStateModule.text
                else -> localContext.getString(R.string.installation_module_verify_title)
            }
        }
    }

    // The background is applied before the padding, so the 16dp top padding stays inside the
    // rounded coloured area.
    val modalBottomSheetColumnModifier: Modifier = Modifier
        .fillMaxWidth()
        .background(backgroundColor, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        .padding(top = 16.dp)

    val modalBottomSheetTitleModifier = Modifier.padding(horizontal = 16.dp)

    val goalsBottomSheetTitleModifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)

    // The list is capped at 300dp of height and scrolls past that, so a long goal list cannot push
    // the sheet beyond this height.
    val modalBottomSheetLazyColumnModifier = Modifier
        .heightIn(max = 300.dp)
        .padding(top = 16.dp)

    // The outer column is transparent, so the handle above the inner column appears to float
    // outside the coloured sheet body.
    Column(
        modifier = modifier.background(Color.Transparent),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // isExpanded is read at composition, so each tap picks its direction from the state shown
        // at that moment.
        DragIndicator(
            isExpanded = bottomSheetState.isExpanded,
            onCollapse = {
                scope.launch {
                    bottomSheetState.collapse()
                }
            },
            onExpand = {
                scope.launch {
                    bottomSheetState.expand()
                }
            }
        )

        Column(modifier = modalBottomSheetColumnModifier) {
            GoalsBottomSheetTitle(
                goalCount = goalCount,
                isNotAttributed = isNotAttributed,
                showGoalsTitle = showGoalsTitle,
                modifier = goalsBottomSheetTitleModifier
            )

            Text(
                text = title,
                modifier = modalBottomSheetTitleModifier,
                style = MaterialTheme.typography.subtitle1.copy(color = MaterialTheme.colors.onSurface)
            )

            Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                LazyColumn(
                    modifier = modalBottomSheetLazyColumnModifier,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    populateLazyColumn(cpeModule, onOpenUrl)
                }
            }
        }
    }

    // The Unit key makes this run once when the sheet enters composition. The expand is skipped if
    // the sheet leaves composition within the 500 ms delay, because the effect is cancelled.
    LaunchedEffect(Unit) {
        delay(500)
        bottomSheetState.expand()
    }
}

/**
 * Adds one lazy row per entry of cpeModule.items, followed by a trailing spacer row.
 */
private fun LazyListScope.populateLazyColumn(
    cpeModule: InstallationStatus.Installed,
    onOpenUrl: (url: String) -> Unit
) {
    val items = cpeModule.items
    // Item keys come from each item's key, so keys must be unique within the list; LazyColumn
    // rejects duplicates. The keys also let rows keep their state when the list is reordered.
    items(
        items.size,
        key = { index: Int ->
            items[index].key
        },
        contentType = { index: Int ->
            null
        }
    ) { index: Int ->
        when (val item = items[index]) {
            is GoalListItem.InstallationVerificationItem -> InstallationVerificationComponent(
                title = item.title,
                disclaimer = item.disclaimer,
                onOpenUrl = onOpenUrl
            )

            is GoalListItem.GoalItem -> goalItem(goal = item.goal, installState = item.installState)
        }
    }

    // With a null key the spacer gets a positional key. Its 32dp bottom padding leaves room below
    // the last row.
    item(
        key = null,
        contentType = null
    ) {
        Spacer(modifier = Modifier.padding(bottom = 32.dp))
    }
}

@Composable
private fun DragIndicator(
    isExpanded: Boolean,
    onCollapse: () -> Unit,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier,
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    // Uses the same colours as the sheet background, so the tinted handle blends into the top of
    // the sheet.
    val color = remember { if (isDarkMode) Color(0xFF342148) else Color(0xFFF7F3FF) }

    Box(
        modifier = modifier
            .noRippleClickable {
                // A tap toggles the sheet: it collapses when expanded and expands otherwise.
                if (isExpanded) {
                    onCollapse()
                } else {
                    onExpand()
                }
            }
    ) {
        Image(
            painter = painterResource(DesignR.drawable.ic_sdk_infinite_expand_handle),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color)
        )

        // Arrow drawable reflecting the current sheet state
        val arrowIcon = remember(isExpanded) {
            // A down arrow shows while expanded, pointing to the collapse a tap would do. The two
            // drawables come from different resource packages.
            if (isExpanded) DesignR.drawable.ic_arrow_down else R.drawable.ic_arrow_up
        }

        // When arrowIcon changes, the old and new arrows cross-fade instead of swapping instantly.
        AnimatedContent(
            targetState = arrowIcon,
            transitionSpec = {
                fadeIn() togetherWith fadeOut()
            },
            label = "",
            content = {
                Image(
                    painter = painterResource(it),
                    contentDescription = null
                )
            }
        )
    }
}

@Composable
private fun GoalsBottomSheetTitle(
    goalCount: Int,
    isNotAttributed: Boolean,
    showGoalsTitle: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.installation_module_goals_achieved_title).uppercase(),
            style = MaterialTheme.typography.overline.copy(color = MaterialTheme.colors.onSurface)
        )

        // The weighted spacer takes up the free width, pushing the pill to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // The pill shows when the goals title is hidden or the module is not attributed. For
        // example, showGoalsTitle true with an attributed module shows no pill.
        if (showGoalsTitle.not() || isNotAttributed) {
            Surface(
                shape = CircleShape,
                color = MaterialTheme.colors.primary,
                elevation = 0.dp
            ) {
                // Not-attributed takes priority: it shows the uppercased token-earned label in
                // bold. Otherwise goalCount is formatted into the token-count string in regular
                // overline.
                val text = if (isNotAttributed) {
                    stringResource(R.string.installation_module_token_earned_title).uppercase()
                } else {
                    stringResource(R.string.installation_module_token_count, goalCount)
                }

                val style = if (isNotAttributed) {
                    MaterialTheme.typography.overlineBold.copy(color = MaterialTheme.colors.onSurface)
                } else {
                    MaterialTheme.typography.overline.copy(color = MaterialTheme.colors.onSurface)
                }

                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    style = style
                )
            }
        }
    }
}
