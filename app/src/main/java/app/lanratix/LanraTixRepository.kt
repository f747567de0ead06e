/*
 * Wraps two LanraTixApi calls and turns their DTOs into app models. requestLocking copies the
 * request's counts into the wire DTO and maps the lock that comes back. fetchCampaigns loads the
 * locked home, writes every campaign into CampaignDao first, and only then maps the groups for the
 * screen. The private mappers at the bottom fill absent numbers with 0, absent strings with empty
 * text and absent flags with false.
 */
package app.lanratix

import api.result.ApiResult
import api.result.toApiResult
import app.database.CampaignDao
import app.earnings.entity.AppEntity
import app.earnings.entity.CampaignEntity
import app.earnings.entity.CategoryEntity
import app.earnings.entity.GateFlowEntity
import app.earnings.entity.InstallInfoEntity
import app.earnings.entity.ScreenshotEntity
import app.goals.Goal
import app.lanratix.api.LanraTixApi
import com.seldara.cosmicrewards.core.data.lanraTix.dto.LanraTixCampaignDTO
import com.seldara.cosmicrewards.core.data.lanraTix.dto.LanraTixDTO
import com.seldara.cosmicrewards.core.data.lanraTix.dto.LanraTixRequestDTO
import com.seldara.cosmicrewards.core.models.campaign.Store
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Content locking over LanraTixApi: the discovery lock (POST discovery-lock) and the locked
 * discovery's campaign groups (GET discovery-locked-home).
 */
@Singleton
class LanraTixRepository @Inject internal constructor(
    private val lanraTixApi: LanraTixApi,
    private val campaignDao: CampaignDao,
) {
    /**
     * An API failure passes through map unchanged; only a success is converted by toLanraTix.
     */
    suspend fun requestLocking(request: LanraTixRequest): ApiResult<LanraTix> =
        lanraTixApi.requestDiscoveryLock(
            LanraTixRequestDTO(
                requiredInstalls = request.requiredInstalls,
                requiredGoals = request.requiredGoals,
                bonusDollarAmount = request.bonusDollarAmount,
            ),
        ).toApiResult().map { it.lanraTixDTO.toLanraTix() }

    /**
     * A blank filter is sent as null, so "  " and null ask for the same unfiltered home. The cache
     * write runs before map, so groups are returned only after every campaign has been inserted. A
     * null groups list inserts nothing and yields an empty list.
     */
    suspend fun fetchCampaigns(filter: String?): ApiResult<List<LanraTixCampaignsGroup>> =
        lanraTixApi.fetchLockedHome(filter?.takeIf { it.isNotBlank() }).toApiResult().onSuccessSuspend { home ->
            // As the home load's sync does: an install's report looks its campaign up in this cache.
            campaignDao.insertAll(home.home.groups.orEmpty().flatMap { it.campaigns }.map { it.toCampaignEntity() })
        }.map { home ->
            home.home.groups.orEmpty().map { group ->
                LanraTixCampaignsGroup(
                    id = group.id,
                    name = group.name,
                    campaigns = group.campaigns.map { it.toLanraTixCampaign() },
                )
            }
        }
}

/**
 * Nullable progress counts become 0, so a lock with no goal data reads as 0 of 0 goals;
 * percentages and timestamps are copied as they come.
 */
private fun LanraTixDTO.toLanraTix() = LanraTix(
    requiredInstalls = requiredInstalls,
    completedInstalls = completedInstalls ?: 0,
    requiredGoals = requiredGoals ?: 0,
    completedGoals = completedGoals ?: 0,
    installCompletionPercentage = installCompletionPercentage,
    goalCompletionPercentage = goalCompletionPercentage,
    totalCompletionPercentage = totalCompletionPercentage,
    bonusDollarAmount = bonusDollarAmount,
    completedAt = completedAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

private fun LanraTixCampaignDTO.toLanraTixCampaign() = LanraTixCampaign(
    id = id,
    name = app.name,
    gameId = app.id,
    packageName = app.bundleId,
    store = Store.fromName(store),
    installId = install?.id,
    iconUrl = app.icon,
    headerImageUrl = app.headerImage,
    goals = goals.orEmpty().map { Goal(it.id, it.copy, it.stardust, it.achieved) },
)

/**
 * Builds the cached row. Missing gate-flow fields become 0, empty or false: no gate flow gives id
 * 0 with an empty name and slug.
 */
private fun LanraTixCampaignDTO.toCampaignEntity() = CampaignEntity(
    id = id,
    trackingLink = trackingLink.orEmpty(),
    prepareBlastoff = prepareBlastoff.orEmpty(),
    hasTileFlag = hasTileFlag ?: false,
    subHeaderGoals = subHeaderGoals,
    app = AppEntity(
        app.id, app.bundleId, app.name, app.description.orEmpty(), app.icon.orEmpty(), app.headerImage.orEmpty(),
        CategoryEntity(app.category.id, app.category.name), app.screenshotList.orEmpty().map { ScreenshotEntity(it.url) },
    ),
    gateFlow = GateFlowEntity(gateFlow?.id ?: 0, gateFlow?.name.orEmpty(), gateFlow?.slug.orEmpty(), gateFlow?.isCustom ?: false, gateFlow?.speed ?: 0),
    installInfo = install.let {
        // install.let runs even when install is null, so every cached campaign gets an
        // InstallInfoEntity; with no install it has an empty id and every counter at 0.
        InstallInfoEntity(
            it?.id.orEmpty(), it?.channel.orEmpty(), it?.minutesPlayed ?: 0, it?.lastPlayedAt.orEmpty(), it?.currentGate ?: 0,
            it?.currentProgressXp ?: 0, it?.currentTargetXp ?: 0, it?.currentGateCompletionPercentage ?: 0,
            it?.currentStardustReward ?: 0, it?.allGatesComplete ?: false, it?.daysSinceInstall ?: 0, it?.isAttributed ?: false,
        )
    },
)
