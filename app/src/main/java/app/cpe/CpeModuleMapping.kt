/*
 * Turns a campaign into the details screen's goals module in two steps. Campaign.toModuleState
 * picks the module as an app.cpe.model.InstallationStatus, and the when copies that into
 * app.installation.InstallationStatus.
 */
package app.cpe

import app.goals.CpeModuleTextValues
import app.installation.InstallationStatus
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import app.cpe.model.InstallationStatus as CpeModuleState

/**
 * Builds the goals module of a campaign's details from the campaign (the object the details view
 * model calls): the first-commit mapper (Campaign.toModuleState, CpeCampaignMappers.kt) decides
 * the module, which is handed on in the form the details screen lists.
 */
object CpeCampaignMappers {
    fun toCpeModule(
        campaign: Campaign,
        showBadge: Boolean,
        textValues: CpeModuleTextValues,
    ): InstallationStatus = when (val module = campaign.toModuleState(showBadge, textValues)) {
        is CpeModuleState.PlusValue -> InstallationStatus.PlusValue(module.value)
        // For Installed, the mapper's goal items, badge and attribution mode are not used. The
        // screen's form is rebuilt from campaign.goals, the text values and showBadge instead.
        CpeModuleState.Empty -> InstallationStatus.Empty
        is CpeModuleState.Installed -> InstallationStatus.Installed(campaign.goals, textValues, showBadge)
    }
}
