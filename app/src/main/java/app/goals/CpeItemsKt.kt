/*
 * Turns a campaign's goals into list rows. It retitles the first goal by install state and, until
 * the install is completed, puts a verification disclaimer row straight after it.
 */
package app.goals

import app.earning.InstallState
import com.seldara.cosmicrewards.core.models.campaign.Campaign

fun Campaign.buildGoalItems(
    cpeModuleTextValues: CpeModuleTextValues,
): List<GoalListItem> {
    return this.goals
        .map {
            GoalListItem.GoalItem(
                it.resolveGoalForInstall(this.installState, cpeModuleTextValues),
                this.installState
            )
        }.toMutableList<GoalListItem>().apply {
            if (this@buildGoalItems.installState != InstallState.COMPLETED) {
                // Only a goal with id 0 counts as first. If there is none, index is -1 and no
                // disclaimer row is added.
                var index = indexOfFirst { item -> item is GoalListItem.GoalItem && item.goal.isFirst }
                if (index > -1) {
                    // For goal ids 0, 1 and 2, the disclaimer goes to position 1, between ids 0
                    // and 1.
                    add(
                        index = index + 1,
                        element = GoalListItem.InstallationVerificationItem(
                            title = cpeModuleTextValues.disclaimerTitle,
                            disclaimer = cpeModuleTextValues.disclaimerText
                        )
                    )
                }
            }
        }
}
