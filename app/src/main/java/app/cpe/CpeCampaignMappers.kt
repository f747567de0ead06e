/*
 * Turns a Campaign into the InstallationStatus the module shows. With no goals, the result is
 * PlusValue or Empty. Otherwise, goal items, a badge from resolveBadgeState and an attribution
 * mode are bundled into Installed.
 */
package app.cpe

import app.cpe.model.AttributionMode
import app.cpe.model.BadgeState
import app.cpe.model.InstallationStatus
import app.goals.CpeModuleTextValues
import app.goals.buildGoalItems
import com.seldara.cosmicrewards.core.models.campaign.Campaign

fun Campaign.toModuleState(
    showBadge: Boolean,
    cpeModuleTextValues: CpeModuleTextValues
): InstallationStatus = when {
    // A goalsValuePlus of exactly "0" is treated like a missing value and falls through to Empty.
    goals.isEmpty() && goalsValuePlus != null && goalsValuePlus != "0" -> InstallationStatus.PlusValue(goalsValuePlus!!)
    goals.isEmpty() -> InstallationStatus.Empty
    else -> {
        val goalItems = buildGoalItems(this, cpeModuleTextValues)
        val badgeState = resolveBadgeState(this, showBadge)
        val attributionMode =
            if (isActiveInstall) AttributionMode.NOT_ATTRIBUTED else AttributionMode.DEFAULT
        InstallationStatus.Installed(
            goalItems = goalItems,
            badgeState = badgeState,
            attributionMode = attributionMode
        )
    }
}

private fun resolveBadgeState(campaign: Campaign, showBadge: Boolean): BadgeState = when {
    // Cases are checked in order, so the first match wins. With showBadge true, lengthInDays 7
    // gives Count(7), while null or 0 days moves on to the goal check.
    showBadge && (campaign.lengthInDays ?: 0) > 0 -> BadgeState.Count(campaign.lengthInDays!!)
    campaign.goals.isNotEmpty() && (!campaign.hasInstall || campaign.isActiveInstall) -> BadgeState.All
    campaign.subHeaderGoals != null -> BadgeState.Label(campaign.subHeaderGoals!!)
    else -> BadgeState.None
}
