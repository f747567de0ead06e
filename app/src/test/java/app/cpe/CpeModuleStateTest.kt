/*
 * Checks how a campaign maps to the state of its goals module. With no goals, a non-zero plus
 * value is shown and "0" gives Empty. With an install, the badge, attribution mode and goal list
 * follow whether the install is attributed. The first-commit toModuleState result is compared with
 * the details module from CpeCampaignMappers.toCpeModule.
 */
package app.cpe

import app.cpe.model.AttributionMode
import app.cpe.model.BadgeState
import app.cpe.model.InstallationStatus
import app.goals.CpeModuleTextValues
import app.goals.Goal
import app.goals.GoalListItem
import app.goals.createGoal
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.Install
import com.seldara.cosmicrewards.core.models.campaign.buildCampaign
import com.seldara.cosmicrewards.core.models.campaign.createInstall
import org.junit.Assert.assertEquals
import org.junit.Test
import app.installation.InstallationStatus as DetailsModule

/** The goals module of a campaign's details, as the first-commit mapper decides it and the details get it. */
class CpeModuleStateTest {
    private val texts = CpeModuleTextValues("Pending", "Failed", "Completed", "Verify", "Disclaimer")
    /**
     * Two goals with ids 0 and 1, so the keys below show where the verification item is placed.
     */
    private val goals = listOf(Goal.createGoal(id = 0), Goal.createGoal(id = 1))

    @Test
    fun noGoalsGivePlusValueOnlyForANonZeroValue() {
        assertEquals(InstallationStatus.PlusValue("500"), Campaign.buildCampaign(1, goalsValuePlus = "500").toModuleState(false, texts))
        // A plus value of "0" counts as none and gives Empty in both mappers.
        assertEquals(InstallationStatus.Empty, Campaign.buildCampaign(1, goalsValuePlus = "0").toModuleState(false, texts))
        assertEquals(DetailsModule.Empty, CpeCampaignMappers.toCpeModule(Campaign.buildCampaign(1, goalsValuePlus = "0"), false, texts))
    }

    @Test
    fun badgeAndAttributionFollowTheInstall() {
        // An install not yet attributed: the days badge when asked for, else "all"; the verification item follows goal 0.
        val active = Campaign.buildCampaign(1, goals = goals, install = Install.createInstall(isAttributed = false))
        // With showBadge the badge is a day count, 30 for this built install; without it the badge
        // is All.
        val withDays = active.toModuleState(showBadge = true, cpeModuleTextValues = texts) as InstallationStatus.Installed
        assertEquals(BadgeState.Count(30), withDays.badgeState)
        assertEquals(AttributionMode.NOT_ATTRIBUTED, withDays.attributionMode)
        // The keys are goal ids, with the verification item inserted after goal 0 while the
        // install is not attributed.
        assertEquals(listOf("0", "installation_verification_id", "1"), withDays.goalItems.map(GoalListItem::key))
        assertEquals(BadgeState.All, (active.toModuleState(false, texts) as InstallationStatus.Installed).badgeState)
        // An attributed install: the campaign's own sub-header label.
        val attributed = Campaign.buildCampaign(1, goals = goals, install = Install.createInstall(isAttributed = true))
        val module = attributed.toModuleState(false, texts) as InstallationStatus.Installed
        // Once attributed, the badge becomes the campaign's sub-header label and the attribution
        // mode is DEFAULT.
        assertEquals(BadgeState.Label("Sub Header Goals"), module.badgeState)
        assertEquals(AttributionMode.DEFAULT, module.attributionMode)
        // The details mapper passes the goals and texts through unchanged into Installed.
        assertEquals(DetailsModule.Installed(goals, texts, false), CpeCampaignMappers.toCpeModule(attributed, false, texts))
    }
}
