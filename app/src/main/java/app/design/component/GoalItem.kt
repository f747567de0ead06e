/*
 * Draws one goal as a full-width card. Its background, icon, icon tint, padding, title color and
 * reward visibility are all chosen from the goal's achieved and first flags together with the
 * install state. Being achieved is checked first in every choice, and the FAILED and PENDING
 * states only change how the unachieved first goal looks. A private helper draws the stardust
 * diamond next to the reward text, picking its variant from the achieved flag.
 */
package app.design.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R
import app.goals.Goal
import app.earning.InstallState
import app.ui.theme.failedIconTint

@Composable
fun GoalItem(
    goal: Goal,
    installState: InstallState,
    modifier: Modifier = Modifier
) {
    val colorScheme = MaterialTheme.colorScheme
    // Achieved is checked before the install state, so an achieved first goal keeps the secondary
    // background even when its install FAILED. Only an unachieved first goal with a FAILED install
    // gets the fixed dark container color.
    val containerColor = remember(installState, goal.isAchieved, goal.isFirst) {
        when {
            goal.isAchieved -> colorScheme.secondary
            installState == InstallState.FAILED && goal.isFirst -> Color(0xFF1E1E1E)
            else -> colorScheme.surfaceVariant
        }
    }

    CosmicCard(
        modifier = modifier.fillMaxWidth(),
        borderWidth = 0.dp,
        color = containerColor,
        content = {
            val verticalPadding = remember(installState, goal.isFirst) {
                // The failed first goal gets 13.dp of vertical padding instead of 10.dp, which
                // makes that row 6.dp taller in total.
                if (installState == InstallState.FAILED && goal.isFirst) 13.dp else 10.dp
            }
            Row(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = verticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Branch order sets precedence: an achieved goal shows the achieved icon whatever
                // the install state, and the pending and failed icons appear only on an unachieved
                // first goal. Everything else, including a goal that is not first but has a FAILED
                // install, falls through to the default icon.
                val iconRes = remember(goal.isAchieved, installState, goal.isFirst) {
                    when {
                        goal.isAchieved -> R.drawable.ic_goal_achieved
                        installState == InstallState.PENDING && goal.isFirst -> R.drawable.ic_goal_pending
                        installState == InstallState.FAILED && goal.isFirst -> R.drawable.ic_goal_failed
                        else -> R.drawable.ic_goal_default
                    }
                }
                // The tint follows the same cases as the background: onSurface on the achieved
                // secondary background, failedIconTint on the failed first goal's dark background,
                // and secondary otherwise.
                val iconTint = remember(installState, goal.isAchieved, goal.isFirst) {
                    when {
                        goal.isAchieved -> colorScheme.onSurface
                        installState == InstallState.FAILED && goal.isFirst -> colorScheme.failedIconTint
                        else -> colorScheme.secondary
                    }
                }
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconTint)
                )

                val baseStyle = MaterialTheme.typography.bodyLarge
                val titleStyle = remember(installState) {
                    if (installState == InstallState.FAILED && goal.isFirst) {
                        // The white title goes with the dark container color chosen above for the
                        // same failed first goal.
                        baseStyle.copy(color = Color.White)
                    } else {
                        baseStyle
                    }
                }
                Text(
                    text = goal.title,
                    modifier = Modifier.padding(start = 8.dp).weight(1f),
                    style = titleStyle
                )

                // The check mark appears only for achieved goals and sits between the weighted
                // title and the reward.
                if (goal.isAchieved) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_check),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colorScheme.onSurface)
                    )
                }

                // The reward is hidden for the first goal once its install failed
                if (!goal.isFirst || installState != InstallState.FAILED) {
                    // Achieved goals show the goal's own stardustText; all other goals show the
                    // raw amount with a plus prefix, so a stardust of 50 becomes "+ 50".
                    val stardustText = remember(goal.isAchieved) {
                        if (goal.isAchieved) goal.stardustText else "+ ${goal.stardust}"
                    }
                    Text(
                        text = stardustText,
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.labelMedium
                    )
                    // The diamond is the reverse of achievement: an unachieved goal gets the
                    // positive diamond in its own asset colors, and an achieved goal gets the
                    // negative diamond tinted onSurface.
                    StardustDiamond(positive = !goal.isAchieved)
                }
            }
        }
    )
}

@Composable
private fun StardustDiamond(positive: Boolean, modifier: Modifier = Modifier) {
    val iconRes = remember(positive) {
        if (positive) R.drawable.ic_stardust_positive else R.drawable.ic_stardust_negative
    }
    // The tint is built on every call but is applied only to the negative asset, as the
    // colorFilter below shows.
    val tint = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier.padding(start = 4.dp),
        // Positive: keep true asset colors (no tint)
        colorFilter = if (positive) null else tint
    )
}
