/*
 * Gives the details view model the member names it calls by mapping each one onto a single
 * existing call or property of the app's classes, mostly as extension members. Campaign, install
 * and goal data are read through computed getters, so each read reflects the wrapped object at
 * that moment and nothing is cached. The repository, session and stardust adapters are suspend
 * functions that call straight through, so they run in the caller's coroutine and on its
 * dispatcher. Flags the view model asks for but that have no value here return fixed off values
 * together with their keys. A wrapper such as CampaignAppInfo is built anew on each access and
 * holds only its campaign.
 */
package app.campaigndetails.composables

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import app.device.InstallStatus
import app.earning.Screenshot
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.goals.Goal
import app.launch.IntentManager
import app.mvi.StatefulViewModel
import app.session.SessionManager
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.Install
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import app.models.CampaignStatus
import app.util.ScreenTracker
import stardust.StardustRepository

/*
 * The details view model was written against other names for the app's classes; these give the
 * build's classes those names, each doing what the build's member does.
 */

/** A saved route argument or value, typed as the caller expects; null when absent or of another type. */
@Suppress("UNCHECKED_CAST")
internal fun <T> StatefulViewModel<*, *>.getSavedValue(key: String): T? = getSavedValue(key) as? T

/** The view model asks its dispatcher provider for dispatchers as calls: dispatcherProvider.io(). */
internal operator fun CoroutineDispatcher.invoke(): CoroutineDispatcher = this

/**
 * Sends a named event with its parameter map, unchanged, to the providers given.
 */
internal fun EventTracker.track(
    eventName: String,
    params: Map<String, Any>,
    providers: List<AnalyticsProvider>,
) = trackEvent(eventName, params, providers)

/**
 * Sends a parameterless event, passing null as its params; when no provider list is given, it goes
 * to Firebase Analytics only.
 */
internal fun EventTracker.logEvent(
    eventName: String,
    providers: List<AnalyticsProvider> = listOf(AnalyticsProvider.FIREBASE_ANALYTICS),
) = trackEvent(eventName, null, providers)

/**
 * Reads the earning mode afresh from the flag manager on every access.
 */
internal val FeatureFlagManager.earningMode get() = getEarningMode()

/** The "description on top" flag: its value, and its key. */
internal val FeatureFlagManager.descriptionPositionFlag: Pair<Boolean, String>
    get() = (getCampaignDescriptionPositionTop().resolveValue() as Boolean) to "campaign-description-position-top"

/** The build has no refresh-goals flag; the goals refresh button stays off. */
internal val FeatureFlagManager.refreshGoalsFlag: Pair<Boolean, String> get() = false to "refresh-goals"

/** Whether the goals module shows the campaign's day-count badge; the build has no such flag, so off. */
internal val FeatureFlagManager.cpeModuleConfig: Boolean get() = false

/**
 * Gives the goals module's texts one getter per CRM value; each reads the manager's property on
 * access, so it follows whatever the manager holds at that moment.
 */
internal val CrmManager.cpeTitle get() = goalInstallPendingTitle
internal val CrmManager.cpeSubtitle get() = goalInstallFailedTitle
internal val CrmManager.cpeDescription get() = goalInstallCompletedTitle
internal val CrmManager.cpeMessage get() = goalDisclaimerTitle
internal val CrmManager.cpeFailedMessage get() = goalInvalidDisclaimerTitle
internal val CrmManager.cpeAction get() = goalDisclaimerText
internal val CrmManager.cpeFailedAction get() = goalInvalidDisclaimerText

/** The permissions-dialog view states under the name the view model uses. */
internal object PermissionsViewStatusNames {
    /**
     * Holds the same state objects the session manager uses, so comparing a loaded state with
     * these aliases gives the result the originals would.
     */
    val NotViewed = SessionManager.ViewState.NotViewed
    val ViewedBefore2ndDownload = SessionManager.ViewState.ViewedBefore2ndDownload
}

/**
 * Lets the view model write SessionManager.PermissionsViewStatus.NotViewed through the companion;
 * it resolves to the alias object above.
 */
internal val SessionManager.Companion.PermissionsViewStatus get() = PermissionsViewStatusNames

/**
 * Suspends until the session manager has loaded the stored permissions view state.
 */
internal suspend fun SessionManager.getPermissionsViewStatus(): SessionManager.ViewState = loadViewState()

/**
 * Passes the state straight to storeViewState and suspends until that call returns.
 */
internal suspend fun SessionManager.setPermissionsViewStatus(status: SessionManager.ViewState) = storeViewState(status)

/** Whether the game is on the device and can be opened. */
internal fun IntentManager.canLaunch(packageName: String): Boolean = isPackageEnabled(packageName)

/** The player's installed games. */
internal suspend fun GamesRepository.getGames(): ApiResult<List<Campaign>> = fetchInstalledCampaigns()

/** One campaign's details (GET /api/app/v1/campaigns/{id}). */
internal suspend fun GamesRepository.getCampaign(campaignId: String): ApiResult<Campaign> = fetchCampaignDetails(campaignId)

/**
 * Exposes a successful result's value under the name data.
 */
internal val <T> ApiResult.Success<T>.data: T get() = value

/**
 * Returns true only for an error whose code is exactly 400; any other code, 404 included, gives
 * false.
 */
internal fun ApiResult.Companion.isBadRequest(error: ApiResult.ApiError): Boolean = error.code == 400

/**
 * Returns true only for code 404, so a 400 error is never counted as not found.
 */
internal fun ApiResult.Companion.isNotFound(error: ApiResult.ApiError): Boolean = error.code == 404

/** A store by its name, any case; anything else is Unknown. */
internal fun Store.CREATOR.fromString(name: String?): Store =
    Store.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: Store.Unknown

/**
 * The details view model's "finished session" status. findSessionByPackage reports a missing
 * session as Finished(true), the same as a finished one, so the two can't be told apart there; the
 * view model would then wait in InstallingApp for a session that isn't there. No status it returns
 * equals this, so both take the view model's no-session path (LoadingGameData, then the refresh that
 * follows loads the campaign and shows it as Loaded).
 */
internal val InstallStatus.Companion.Success: InstallStatus? get() = null

/** The app side of a campaign under the names the view model reads. */
internal class CampaignAppInfo(private val campaign: Campaign) {
    /**
     * Every getter reads campaign.app on access; title and name both return the app's name, so
     * either can serve as the heading.
     */
    val packageName: String get() = campaign.app.bundleId
    val title: String? get() = campaign.app.name
    val name: String? get() = campaign.app.name
    val iconUrl: String? get() = campaign.app.icon
    val developerName: String? get() = campaign.app.description
    val gameId: Int get() = campaign.app.id
    val media: List<Screenshot>? get() = campaign.app.screenshotList
    /**
     * Wraps the header image in a new Artwork on every read.
     */
    val artwork: Artwork get() = Artwork(campaign.app.headerImage)

    class Artwork(val bannerUrl: String?)
}

/**
 * Builds a new wrapper on every access; it holds only the campaign reference.
 */
internal val Campaign.appInfo: CampaignAppInfo get() = CampaignAppInfo(this)

/** What the campaign pays: the reward of its current gate. */
internal class CampaignPayout(val points: Int)

/**
 * Null when the campaign has no install or the install has no current reward; for example, a
 * current reward of 50 gives CampaignPayout(50).
 */
internal val Campaign.payout: CampaignPayout? get() = install?.currentStardustReward?.let { CampaignPayout(it) }

/**
 * A campaign counts as featured exactly when it carries the tile flag.
 */
internal val Campaign.isFeatured: Boolean get() = hasTileFlag

/**
 * Maps the install's progress onto the view model's names: earned is the current progress XP,
 * available is the current target XP, and completed is the current gate number.
 */
internal val Install.earnedPoints: Int? get() = currentProgressXp
internal val Install.availablePoints: Int? get() = currentTargetXp
internal val Install.completedGoals: Int? get() = currentGate

/** The install record carries no goal count. */
internal val Install.totalGoals: Int? get() = null
/**
 * An install is complete only when every one of its gates is done.
 */
internal val Install.isCompleted: Boolean get() = allGatesCompleted

/** The install record carries no boost; every install earns at 1x. */
internal val Install.boostMultiplier: Int? get() = null

/** A goal still to reach counts towards what the campaign can pay. */
internal val Goal.isActive: Boolean get() = !isAchieved
/**
 * A goal's points are its stardust amount.
 */
internal val Goal.points: Int get() = stardust

/** The player's current stardust balance as last stored from the server's header, 0 before any. */
internal suspend fun StardustRepository.getStardust(): Long = observeStardustValue().first()?.stardustAmount ?: 0L

/** The campaign's status, from its install's state (no install: not installed). */
internal val Campaign.status: CampaignStatus get() = CampaignStatus.of(installState)

/**
 * Starts the screen's view, the way a navigation to it does (the view model's form:
 * isAppNavigationEvent instead of createNew).
 */
internal fun ScreenTracker.Companion.trackScreen(
    screenName: String,
    isAppNavigationEvent: Boolean,
    extraData: Map<String, Any?>?,
) = trackScreen(screenName = screenName, createNew = isAppNavigationEvent, extraData = extraData)
