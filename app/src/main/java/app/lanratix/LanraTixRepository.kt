package app.lanratix

import api.result.ApiResult
import api.result.toApiResult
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
) {
    suspend fun requestLocking(request: LanraTixRequest): ApiResult<LanraTix> =
        lanraTixApi.requestDiscoveryLock(
            LanraTixRequestDTO(
                requiredInstalls = request.requiredInstalls,
                requiredGoals = request.requiredGoals,
                bonusDollarAmount = request.bonusDollarAmount,
            ),
        ).toApiResult().map { it.lanraTixDTO.toLanraTix() }

    suspend fun fetchCampaigns(filter: String?): ApiResult<List<LanraTixCampaignsGroup>> =
        lanraTixApi.fetchLockedHome(filter?.takeIf { it.isNotBlank() }).toApiResult().map { home ->
            home.home.groups.orEmpty().map { group ->
                LanraTixCampaignsGroup(
                    id = group.id,
                    name = group.name,
                    campaigns = group.campaigns.map { it.toLanraTixCampaign() },
                )
            }
        }
}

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
