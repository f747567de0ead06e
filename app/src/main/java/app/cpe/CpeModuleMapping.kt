package app.cpe

import app.goals.CpeModuleTextValues
import app.installation.InstallationStatus
import com.seldara.cosmicrewards.core.models.campaign.Campaign

/** Builds the goals module of a campaign's details from the campaign (the object the details view model calls). */
object CpeCampaignMappers {
    fun toCpeModule(
        campaign: Campaign,
        showBadge: Boolean,
        textValues: CpeModuleTextValues,
    ): InstallationStatus = when {
        campaign.goals.isEmpty() && campaign.goalsValuePlus != null && campaign.goalsValuePlus != "0" ->
            InstallationStatus.PlusValue(campaign.goalsValuePlus)
        campaign.goals.isEmpty() -> InstallationStatus.Empty
        else -> InstallationStatus.Installed(campaign.goals, textValues, showBadge)
    }
}
