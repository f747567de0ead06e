/*
 * Converts a core Campaign into a CampaignEntity with nested app, category, screenshot, gate-flow
 * and install entities, putting empty strings, zeros or false wherever optional source values are
 * missing.
 */
package campaigns

import com.seldara.cosmicrewards.core.models.campaign.Campaign
import app.earnings.entity.AppEntity
import app.earnings.entity.CampaignEntity
import app.earnings.entity.CategoryEntity
import app.earnings.entity.GateFlowEntity
import app.earnings.entity.InstallInfoEntity
import app.earnings.entity.ScreenshotEntity

/**
 * Builds the whole entity tree in one expression. The gateFlow and install entities are created
 * even when their source objects are null, so a campaign with no install yields an
 * InstallInfoEntity with id "", minutesPlayed 0 and allGatesComplete false, which cannot be told
 * apart from real zero progress. A null screenshot list becomes an empty list, but a screenshot
 * with a null url stays as an entry with an empty url. Fields such as id, hasTileFlag and the
 * app's id and name are passed through as they are.
 */
fun Campaign.fromCampaign(): CampaignEntity {
    return CampaignEntity(
        id = this.id,
        trackingLink = this.trackingLink ?: "",
        prepareBlastoff = this.prepareBlastoff ?: "",
        hasTileFlag = this.hasTileFlag,
        subHeaderGoals = this.subHeaderGoals,
        app = AppEntity(
            id = this.app.id,
            bundleId = this.app.bundleId,
            name = this.app.name,
            description = this.app.description ?: "",
            icon = this.app.icon ?: "",
            headerImage = this.app.headerImage ?: "",
            category = CategoryEntity(
                id = this.app.category.id,
                name = this.app.category.name
            ),
            screenshotList = this.app.screenshotList?.map { screenshot ->
                ScreenshotEntity(screenshot.url ?: "")
            } ?: emptyList()
        ),
        gateFlow = GateFlowEntity(
            id = this.gateFlow?.id ?: 0,
            name = this.gateFlow?.name ?: "",
            slug = this.gateFlow?.slug ?: "",
            isCustom = this.gateFlow?.isCustom ?: false,
            speed = this.gateFlow?.speed ?: 0
        ),
        installInfo = InstallInfoEntity(
            id = this.install?.id ?: "",
            channel = this.install?.channel ?: "",
            minutesPlayed = this.install?.minutesPlayed ?: 0,
            lastPlayedAt = this.install?.lastPlayedAt ?: "",
            currentGate = this.install?.currentGate ?: 0,
            currentProgressXp = this.install?.currentProgressXp ?: 0,
            currentTargetXp = this.install?.currentTargetXp ?: 0,
            currentGateCompletionPercentage = this.install?.currentGateCompletionPercentage ?: 0,
            currentStardustReward = this.install?.currentStardustReward ?: 0,
            allGatesComplete = this.install?.allGatesCompleted ?: false,
            daysSinceInstall = this.install?.daysSinceInstall ?: 0,
            isAttributed = this.install?.isAttributed ?: false
        )
    )
}
