package app.campaign.discovery

import analytics.AnalyticsProvider
import analytics.EventTracker
import androidx.lifecycle.viewModelScope
import app.auth.LoginRepository
import app.earning.CardStyle
import app.prefs2.PreferencesStore
import app.theme.HotStreak
import app.util.DateUtils
import bonus.UserBonusesRepository
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import diagnostics.CrashReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.DiscoveryComponent
import logging.logger
import org.koin.core.component.inject
import time.Day

internal class CampaignsMainDiscoveryViewModel : StatefulViewModel<DiscoveryUiState>() {

    private val loginRepository by inject<LoginRepository>()
    private val userBonusesRepository by inject<UserBonusesRepository>()
    private val preferencesStore by inject<PreferencesStore>()

    private val eventTracker by inject<EventTracker>()

    private var lastRefreshTime: Long = 0L

    override fun createInitialState() = DiscoveryUiState()

    suspend fun isLastRefreshToday(): Boolean = withContext(Dispatchers.IO) {
        DateUtils.isToday(lastRefreshTime)
    }

    fun featuredGroup(groups: List<CampaignsGroup>) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val featuredGroup = groups.find { it.type == CardStyle.FEATURED }
                val hasRecentlyPlayed = groups.any { it.type == CardStyle.RECENTLY_PLAYED }
                // Both a missing featured group and one with no campaigns are reported. The list
                // is still built and shown.
                if (featuredGroup?.campaigns.isNullOrEmpty()) {
                    logger().eventError(
                        "Empty Featured Group",
                        DiscoveryComponent.SOURCE,
                        null,
                        emptyMap()
                    )
                    CrashReporter.log("Empty Featured Group")
                }
                val newList = buildList {
                    var hasAddedRecentlyPlayed = false
                    groups.forEach { group ->
                        add(CampaignListItem.FeaturedItem(group))
                        val recentlyPlayedGroup = state().hotStreak
                        // Adds the hot streak card at most once: after the recently played group
                        // if the list has one, else after the featured group. It is skipped while
                        // no hot streak is loaded in state.
                        if (recentlyPlayedGroup != null &&
                            ((hasRecentlyPlayed && group.type == CardStyle.RECENTLY_PLAYED) || (!hasRecentlyPlayed && group.type == CardStyle.FEATURED)) &&
                            !hasAddedRecentlyPlayed
                        ) {
                            hasAddedRecentlyPlayed = true
                            add(CampaignListItem.RecentlyPlayedItem(group = recentlyPlayedGroup))
                        }
                    }
                }

                updateState {
                    copy(
                        discoveryScreenItems = newList,
                        loadingState = LoadingState.NO_LOADING
                    )
                }
                mainDiscoveryAnalytics(groups)
            }
        }
    }

    fun loadHotStreak() {
        viewModelScope.launch {
            val hotStreak = withContext(Dispatchers.IO) { userBonusesRepository.get() }
            val items = withContext(Dispatchers.Default) {
                val list = state().discoveryScreenItems.toMutableList()
                // The hot streak card goes right after the recently played group, else after the featured one.
                val index = findGroupIndex(list, CardStyle.RECENTLY_PLAYED)
                    ?: findGroupIndex(list, CardStyle.FEATURED)
                // If neither group is present or there is no hot streak, the list is left as it
                // is. State still stores the fetched hot streak, which may be null.
                if (index != null && hotStreak != null) {
                    list.add(index + 1, CampaignListItem.RecentlyPlayedItem(group = hotStreak))
                }
                list
            }
            updateState {
                copy(
                    discoveryScreenItems = items,
                    hotStreak = hotStreak
                )
            }
        }
    }

    fun checkHotStreakCompleted(hotStreak: HotStreak) {
        viewModelScope.launch {
            // An unfinished streak clears the shown marker, so the next completion can show the
            // message again.
            if (!hotStreak.isCompleted) {
                preferencesStore.clearHotStreakCompletedShown()
                return@launch
            }
            // The completion message is shown at most once a day.
            if (preferencesStore.getHotStreakCompletedShownDay() != Day.today()) {
                updateState { copy(showHotStreakCompleted = true) }
                // The day is recorded only after the flag is set, so a later call on the same day
                // does nothing.
                preferencesStore.setHotStreakCompletedShown()
                eventTracker.logEvent("hot_streak_completed_shown")
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loginRepository.refresh(false)
            }
        }
    }

    /**
     * indexOfFirst gives -1 when no group matches, which becomes null. For example, if the
     * featured group is at index 2, the result is 2 and the card is inserted at 3.
     */
    private fun findGroupIndex(items: List<CampaignListItem>, style: CardStyle): Int? =
        items.indexOfFirst { it is CampaignListItem.FeaturedItem && it.group.type == style }
            .takeIf { it >= 0 }

    private fun mainDiscoveryAnalytics(groups: List<CampaignsGroup>) {
        viewModelScope.launch {
            val campaigns = groups.flatMap { it.campaigns }
            // Group names are sent wrapped in single quotes, e.g. "Top" becomes "'Top'".
            eventTracker.trackEvent(
                DiscoveryEvent.MAIN_DISCOVERY_LOADED.eventName,
                mapOf(
                    "campaign_id" to campaigns.map { it.id },
                    "app_id" to campaigns.map { it.app.id },
                    "group" to groups.map { "'${it.name}'" }
                ),
                listOf(
                    AnalyticsProvider.FIREBASE_ANALYTICS,
                    AnalyticsProvider.INSTALLATION_CREDIT,
                    AnalyticsProvider.CLEVERTAP_ANALYTICS
                )
            )
        }
    }

    private fun Flow<Set<CampaignsGroup>>.analyticsFlowMapper() = flow {
        collect {
            // Sets arriving while logged out are dropped, not held back until login.
            if (loginRepository.isLoggedIn()) { emit(it) }
        }
    }

    enum class DiscoveryEvent(val eventName: String) {
        MAIN_DISCOVERY_LOADED("main_discovery_loaded")
    }
}
