/*
 * Maps the view model's states and calls onto the models the details screen draws, and defines
 * small enums for layout choices. UiState keeps a LoadingState2 that wraps the view model's
 * LoadState, so every new load state has to go through LoadingState2.of; both the UiState factory
 * and copy(loadingState) do this. The GameDetails factory turns the view model's positional
 * arguments into the screen's model and fills gaps with fallbacks. For example, banners [null, "",
 * "b.png"] give the banner "b.png", a null icon becomes an empty string, and a blank title falls
 * back to appName. The launch and store adapters only rename their arguments before calling the
 * existing calls.
 */
package app.campaigndetails.composables

import androidx.annotation.StringRes
import app.campaigns.filter.LaunchOutcome
import app.campaigns.filter.LaunchPreparer
import app.installation.InstallationStatus
import com.seldara.cosmicrewards.R as AppR
import com.seldara.cosmicrewards.core.models.campaign.Store
import models.TrackingTarget

/** The steps of the first-time tour on the details screen, in order: the reward types the tour shows. */
typealias FtueStep = CampaignRewardType

/** The step after current; null after the last, which ends the tour. */
fun CampaignRewardType.Companion.next(current: CampaignRewardType): CampaignRewardType? = with(this) { current.next() }

/** Where the game's description stands relative to the goals. */
enum class DescriptionPosition {
    /**
     * TOP draws the description under the tags and above the goals; BOTTOM draws it last, after
     * the all-gates note.
     */
    TOP, BOTTOM;

    companion object {
        /** The "description on top" flag: true puts it on top. */
        fun fromValue(isTop: Boolean): DescriptionPosition = if (isTop) TOP else BOTTOM
    }
}

/** What the banner over the goals shows: the gate info, the permissions prompt, or nothing. */
enum class BannerState { GATE_INFO, PERMISSION_BANNER, HIDDEN }

/** How the play-time rewarded section is laid out; HIDDEN leaves it out. */
enum class CampaignsOrientation { HIDDEN, HORIZONTAL, VERTICAL }

/** Style ids for the description block, chosen by UiState.descriptionStyle. */
object DescriptionStyles {
    /**
     * Three distinct ids for the description block: while loading, when the game is installed, and
     * when it is not.
     */
    const val loading = 0
    const val installed = 1
    const val notInstalled = 2

    /**
     * The challenges banner's texts (ChallengesBanner in app/cpe): the partial-mission card's badge
     * and title, and a description that takes the stardust amount.
     */
    val challengesLabel = AppR.string.challenges_badge
    val challengesTitle = AppR.string.challenges_title
    val challengesDescription = AppR.string.challenges_banner_description
}

/** The details screen reads the view model's UiState as its sheet state. */
typealias DetailsSheetState = UiState

/**
 * The loading state as UiState's rules read it: any kind of loading (game data, opening the game or
 * store, installing) is Loading; Loaded carries whether the game data failed to load.
 */
sealed interface LoadingState2 {
    /**
     * Holds the view model's state that this wrapper was built from; the screen reads it back
     * through UiState.loadState.
     */
    val source: LoadState

    /**
     * Takes every state other than Loaded, including InstallingApp with its progress, so the
     * details stay available in source.
     */
    data class Loading(override val source: LoadState) : LoadingState2

    /**
     * Holds only LoadState.Loaded, so the error flag can be read without a cast.
     */
    data class Loaded(override val source: LoadState.Loaded) : LoadingState2 {
        /**
         * True after a failed game-data load; with no details yet, the screen then shows a retry
         * button instead of a spinner.
         */
        val isErrorToLoadGameData: Boolean get() = source.errorToLoadGameData
    }

    /** The view model reports a failed load as Loaded with the error set, so it never builds this. */
    data class Failed(override val source: LoadState) : LoadingState2

    companion object {
        /**
         * Only LoadState.Loaded becomes Loaded; for example, LoadingGameOrAppStore gives
         * Loading(LoadingGameOrAppStore), and Failed is never produced here.
         */
        fun of(state: LoadState): LoadingState2 = when (state) {
            is LoadState.Loaded -> Loaded(state)
            else -> Loading(state)
        }
    }
}

/** The view model's loading states, as UiState holds them. */
val UiState.loadState: LoadState get() = loadingState.source

/** The view model reads its state as state.value. */
internal val UiState.value: UiState get() = this

/** The state the view model starts from (its loading state in the view model's terms). */
internal fun UiState(
    campaignId: String?,
    packageName: String,
    gameDetails: GameDetails,
    loadingState: LoadState,
    descriptionState: DescriptionPosition,
    ftueStep: FtueStep?,
    showRefreshGoals: Boolean,
): UiState = UiState(
    campaignId = campaignId,
    packageName = packageName,
    gameDetails = gameDetails,
    loadingState = LoadingState2.of(loadingState),
    gameDescriptionPosition = descriptionState,
    ftueStep = ftueStep,
    showRefreshGoals = showRefreshGoals,
)

/** A new loading state from the view model. */
internal fun UiState.copy(loadingState: LoadState): UiState = copy(loadingState = LoadingState2.of(loadingState))

/** Loaded after a load attempt; shouldUpdateState marks a failed game-data load. */
fun LoadState.Companion.Loaded(shouldUpdateState: Boolean): LoadState.Loaded =
    LoadState.Loaded(errorToLoadGameData = shouldUpdateState)

/** The launch step's store url and services, in the view model's terms. */
fun UiAction.Companion.LaunchStoreAndStartServices(
    campaignId: String,
    storeUrl: String,
    services: Set<TrackingTarget>,
): UiAction = UiAction.OpenStore(campaignId = campaignId, url = storeUrl, services = services)

/**
 * The details of one campaign as the view model maps them, in the order it passes them: the
 * title shows as the name, the first banner url as the banner.
 */
internal fun GameDetails(
    campaignId: String,
    title: String,
    appName: String,
    iconUrl: String?,
    payoutPoints: Int,
    description: String?,
    developerName: String,
    isInstalled: Boolean,
    isFeatured: Boolean,
    isCompleted: Boolean,
    gameId: Int,
    packageName: String,
    installProgress: GameDetails.InstallProgress?,
    screenshots: List<GameDetails.Screenshot>,
    banners: List<String?>,
    cpeModule: InstallationStatus,
    totalReward: String,
    boostMultiplier: Int,
    store: Store,
): GameDetails = GameDetails(
    campaignId = campaignId,
    banner = banners.firstOrNull { !it.isNullOrBlank() } ?: "",
    icon = iconUrl ?: "",
    name = title.ifBlank { appName },
    boostLevel = boostMultiplier,
    campaignDescription = description,
    appDescription = developerName,
    isInstalled = isInstalled,
    isInstalledFromCosmic = installProgress != null,
    isAttributed = isCompleted || isFeatured,
    gameId = gameId,
    packageName = packageName,
    screenshots = screenshots,
    tags = emptyList(),
    cpeModule = cpeModule,
    totalStardustAwarded = totalReward,
    daysSinceInstall = 1,
    store = store,
    installProgress = installProgress,
    payoutPoints = payoutPoints,
)

/** The launch step for a campaign, in the view model's terms (storeName is the lowercased store). */
internal suspend fun LaunchPreparer.fetchStoreUrl(
    campaignId: String,
    gameId: Int,
    storeName: String,
): LaunchOutcome = prepareLaunch(campaignId = campaignId, gameId = gameId, store = storeName)
