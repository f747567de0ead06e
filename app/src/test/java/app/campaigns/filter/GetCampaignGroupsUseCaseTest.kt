/*
 * Runs the home grouping use case over a fake repository that has four groups and four hidden
 * bundles. It checks which groups remain, their campaigns, their see-all flags and the tracked
 * count. The real feature flags supply the default limits for each category.
 */
package app.campaigns.filter

import api.result.ApiResult
import app.earning.CardStyle
import app.featureflag.FeatureFlagManager
import app.featureflag.FeatureFlagModule
import com.seldara.cosmicrewards.FakeGamesRepository
import com.seldara.cosmicrewards.RecordingTracker
import com.seldara.cosmicrewards.sampleCampaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Home grouping: hidden bundles leave every group, an all-hidden featured group falls back, limits and "see all". */
@RunWith(RobolectricTestRunner::class)
class GetCampaignGroupsUseCaseTest {
    /**
     * Builds a group whose campaigns are samples with ids from the range; the group id also serves
     * as its name.
     */
    private fun group(id: String, type: CardStyle, ids: IntRange) = CampaignsGroup(id, id, type, ids.map { sampleCampaign("$it") })

    private val tracker = RecordingTracker()

    @Test fun groupsHideSuppressedBundlesFallBackAndLimit() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val dispatchers = app.di.ServiceModule.provideStorage()
        val flags = FeatureFlagManager(context, FeatureFlagModule.provideBuildConfigInfo(context), dispatchers,
            FeatureFlagModule.provideCrmManager(context, dispatchers))
        // Default limits: recently played 10, other categories 4.
        val repo = FakeGamesRepository(
            listOf(group("featured", CardStyle.FEATURED, 1..2), group("recent", CardStyle.RECENTLY_PLAYED, 3..3),
                group("puzzle", CardStyle.STANDARD, 4..9), group("card", CardStyle.STANDARD, 10..10)),
            hidden = setOf("bundle1", "bundle2", "bundle3", "bundle10"),
        )
        // The result is cast to Success, so an error result fails the test with a cast exception.
        val groups = (GetCampaignGroupsUseCase(repo, flags, dispatchers, tracker).getCampaignGroups() as ApiResult.Success).value

        // Featured all hidden: the first four unhidden campaigns across groups; empty groups dropped.
        assertEquals(listOf("featured", "puzzle"), groups.map { it.id })
        // Campaigns 1 and 2 are hidden, so the featured group refills from 4, 5, 6 and 7. Campaign
        // 3 is skipped because it is hidden too.
        assertEquals(listOf("4", "5", "6", "7"), groups[0].campaigns.map { it.id })
        // Puzzle keeps 4 of its 6 visible campaigns. Recent and card lost their only campaigns, 3
        // and 10, so they are dropped.
        assertEquals(listOf("4", "5", "6", "7"), groups[1].campaigns.map { it.id })
        // See all appears only for puzzle, whose six campaigns were cut to four, and not for the
        // fallback featured group.
        assertEquals(listOf(false, true), groups.map { it.shouldShowSeeAll })
        assertEquals(2, tracker.tracked.first()!!["all_campaigns_count"])
    }
}
