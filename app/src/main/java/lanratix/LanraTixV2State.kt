/*
 * Two layouts for V2 campaigns. Both default to empty lists, so an empty state draws no campaign
 * items.
 */
package lanratix

import app.lanratix.LanraTixCampaign
import app.lanratix.LanraTixCampaignsGroup

/**
 * How the V2 locked discovery lays its campaigns out: grouped rows, or one flat list.
 */
sealed interface LanraTixV2State {
    data class CampaignsOrientationDefault(
        val groups: List<LanraTixCampaignsGroup> = emptyList(),
    ) : LanraTixV2State

    data class CampaignsOrientationList(
        val campaigns: List<LanraTixCampaign> = emptyList(),
    ) : LanraTixV2State
}
