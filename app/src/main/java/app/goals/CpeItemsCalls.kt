package app.goals

import com.seldara.cosmicrewards.core.models.campaign.Campaign

/** Campaign.buildGoalItems called with the campaign as its first argument (app/cpe/CpeCampaignMappers.kt). */
fun buildGoalItems(campaign: Campaign, cpeModuleTextValues: CpeModuleTextValues): List<GoalListItem> =
    campaign.buildGoalItems(cpeModuleTextValues)
