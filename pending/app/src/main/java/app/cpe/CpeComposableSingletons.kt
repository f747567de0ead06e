/*
 * Holds composable lambdas as object properties, so each is created once and can be passed
 * wherever a composable slot is expected. Two of them draw images: a fixed illustration for a lazy
 * list item, and an icon chosen by resource id inside animated content. The other two render
 * CpeBottomSheet expanded, with hard-coded goal lists and a close action that does nothing, each
 * showing a different Installed state.
 */
package app.cpe

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.campaigndetails.composables.CampaignDrawables
import app.cpe.model.AttributionMode
import app.cpe.model.BadgeState
import app.cpe.model.InstallationStatus
import app.earning.InstallState
import app.goals.Goal
import app.goals.GoalListItem
import app.goals.createGoal

/**
 * The opt-in is required because rememberStandardBottomSheetState and SheetValue are experimental
 * Material 3 APIs used by the sheet lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
object CpeComposableSingletons {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Image(
            painter = painterResource(CampaignDrawables.cpeIllustration),
            contentDescription = null,
            modifier = Modifier.padding(top = 122.dp)
        )
    }
    /**
     * The Int received is a drawable resource id, which is the animated content's target state.
     * The tint recolors the image with a theme color, replacing its own colors.
     */
    val lambda2: @Composable AnimatedContentScope.(Int) -> Unit = { painterResourceId ->
        Image(
            painter = painterResource(painterResourceId),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.j())
        )
    }
    /**
     * Sample sheet with one goal per InstallState plus an installation verification item, a
     * day-count badge of 30, default attribution and the app card margin turned on. Each call
     * remembers its own sheet state, which starts expanded so the goal list is visible.
     */
    val lambda3: @Composable () -> Unit = {
        val goalItems = listOf(
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 1),
                state = InstallState.COMPLETED,
            ),
            GoalListItem.InstallationVerificationItem(
                title = "Some title",
                disclaimer = "Some disclaimer"
            ),
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 2),
                state = InstallState.PENDING,
            ),
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 3),
                state = InstallState.FAILED,
            ),
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 4),
                state = InstallState.UNINSTALLED,
            )
        )

        CpeBottomSheet(
            appIconUrl = 1,
            status = InstallationStatus.Installed(
                goalItems = goalItems,
                badgeState = BadgeState.Count(30),
                attributionMode = AttributionMode.DEFAULT
            ),
            appCardMarginEnabled = true,
            sheetState = rememberStandardBottomSheetState(initialValue = SheetValue.Expanded),
            onClose = {}
        )
    }
    /**
     * Differs from the previous sheet in four ways: there is no verification item, the badge count
     * is 1, attribution is NOT_ATTRIBUTED (what the mapper yields for an active install) and the
     * card margin is off.
     */
    val lambda4: @Composable () -> Unit = {
        val goalItems = listOf(
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 1),
                state = InstallState.COMPLETED,
            ),
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 2),
                state = InstallState.PENDING,
            ),
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 3),
                state = InstallState.FAILED,
            ),
            GoalListItem.GoalItem(
                goal = Goal.createGoal(id = 4),
                state = InstallState.UNINSTALLED,
            )
        )

        CpeBottomSheet(
            appIconUrl = 1,
            status = InstallationStatus.Installed(
                goalItems = goalItems,
                badgeState = BadgeState.Count(1),
                attributionMode = AttributionMode.NOT_ATTRIBUTED
            ),
            appCardMarginEnabled = false,
            sheetState = rememberStandardBottomSheetState(initialValue = SheetValue.Expanded),
            onClose = {}
        )
    }
}
