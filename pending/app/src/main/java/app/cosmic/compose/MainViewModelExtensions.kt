/*
 * Adds helpers to MainViewModel for mapping flows, checking routes and emitting delayed navigation
 * effects. Each of the two Flow wrappers hands every upstream value to a collector that maps it
 * and emits the result downstream, so the mapping runs once per value on each collection. The
 * route methods pass a navigation item on to view-model members. The two boolean checks combine
 * the login state with a match on route classes.
 */
package app.cosmic.compose

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.navigation.j_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import models.CampaignsEffect
import app.earning.ImgSet
import models.Modal
import app.earning.StardustValue
import operations.Operation
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.navigation2.SolviVanRoute
import app.navigation2.LoginRoute
import app.navigation2.MainLanraTixRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.NotificationsRoute
import app.navigation2.OnboardingRoute
import app.navigation2.ProfileRoute
import app.navigation2.RewardsScreenRoute
import app.navigation2.SettingsRoute
import routes.hasAnyRoute
import routes.hasNoRoute

private const val SUPPORT_URL = "https://www.app-help.example/support"

/**
 * The returned flow is cold, so nothing is read from upstream until it is collected.
 */
fun MainViewModel.extractLongUserId(songs: Flow<StardustValue>): Flow<String> = LongIdFlow(songs)

private class LongIdFlow(
    private val upstream: Flow<StardustValue>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(LongIdCollector(collector))
}

private class LongIdCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<StardustValue> {
    override suspend fun emit(value: StardustValue) {
        // A null stardustValue becomes "0": a value of 42 emits "42" and a null emits "0", so
        // downstream never receives null.
        val long = value.stardustValue?.toString() ?: "0"
        collector.emit(long)
    }
}

/**
 * This is a bound reference, so each call runs processErrorModal on this view model.
 */
val MainViewModel.processErrorModalHandler: suspend (Modal) -> Unit
    get() = this::processErrorModal

fun MainViewModel.select(songs: Flow<CampaignsEffect?>): Flow<ImgSet?> = UserIdFlow(songs)

private class UserIdFlow(
    private val upstream: Flow<CampaignsEffect?>
) : Flow<ImgSet?> {
    override suspend fun collect(collector: FlowCollector<ImgSet?>) =
        upstream.collect(UserIdCollector(collector))
}

private class UserIdCollector(
    private val collector: FlowCollector<ImgSet?>
) : FlowCollector<CampaignsEffect?> {
    override suspend fun emit(value: CampaignsEffect?) {
        // Emits null when the effect, its avatar or its imgSet is null, so every input still
        // yields exactly one output.
        collector.emit(value?.avatar?.imgSet)
    }
}

/**
 * Cancels [job] and notifies the view model once a result arrives.
 */
fun MainViewModel.resultCallback(job: Job): Operation.Callback = object : Operation.Callback {
    override fun onResult(result: String) {
        // The job is cancelled before onResultReceived runs, so the notification comes after
        // cancellation has been requested.
        job.cancel()
        onResultReceived()
    }
}

/**
 * Returns whatever emulatorDetector.detect returns.
 */
suspend fun MainViewModel.fetchData() = emulatorDetector.detect()

suspend fun MainViewModel.showModal(item: j_2) {
    updateTabItemsFor(item)
}

suspend fun MainViewModel.showPrompt(item: j_2) {
    handleRouteSideEffectsFor(item)
}

suspend fun MainViewModel.showDialog(item: j_2) {
    updateTopBarFor(item)
}

suspend fun MainViewModel.handleReward(item: j_2) {
    refreshProfileForRoute(item)
}

suspend fun MainViewModel.checkState(item: j_2) = resolveRouteFor(item)

/**
 * isLoggedInFor runs first, and hasAnyRoute is skipped when it returns false. The result is true
 * only when the user is logged in and the item matches one of the six listed route classes.
 */
suspend fun MainViewModel.checkBlockingWithMatch(item: j_2): Boolean {
    return isLoggedInFor() && hasAnyRoute(item,
        CampaignsMainDiscoveryRoute::class,
        NotificationsRoute::class,
        ProfileRoute::class,
        RewardsScreenRoute::class,
        MyRewardsRoute::class,
        SettingsRoute::class
    )
}

/**
 * True only when the user is logged in and the item matches none of the five listed route classes.
 */
suspend fun MainViewModel.checkBlocking(item: j_2): Boolean {
    return isLoggedInFor() && hasNoRoute(item,
        LoginRoute::class,
        OnboardingRoute::class,
        SolviVanRoute::class,
        MainLanraTixRoute::class,
        LanraTixCampaignDetailsRoute::class
    )
}

/**
 * Short delay before opening the browser.
 */
suspend fun MainViewModel.supportlink() {
    // The delay suspends the caller's coroutine, so cancelling it during this second means the
    // effect is never emitted.
    delay(1000)
    emitEffect(NavigationAction.OpenBrowser(SUPPORT_URL))
}

/**
 * Short delay before opening the system settings page of this app.
 */
suspend fun MainViewModel.openAppSettings() {
    delay(500)
    // The "package:" URI points the settings screen at the details page for
    // buildConfigInfo.packageName.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + buildConfigInfo.packageName))
    emitEffect(NavigationAction.StartActivityAndFinish(intent))
}
