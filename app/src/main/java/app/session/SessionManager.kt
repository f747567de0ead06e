/*
 * Keeps a few session values in memory and persists flags, an id, a campaign id and a view-state
 * code through PreferencesStore, running each storage call on the io dispatcher. Play Store and
 * Samsung Apps availability is asked of IntentManager once and memoized in nullable fields, where
 * null means not yet known; getDeviceTags builds its tag string from them. refreshSession drops
 * those caches, then resets the stored flags and campaign id one after another. Session id and
 * view state are cached when written and read from storage when the cache is empty.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import app.launch.IntentManager
import app.prefs2.PreferencesStore
import app.util.DateUtils
import app.util.DispatcherProvider
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SessionManager(
    private val context: Context,
    private val intentManager: IntentManager,
    private val dispatcherProvider: DispatcherProvider,
    private val prefs: SharedPreferences
) {
    companion object {}

    enum class ViewState(val code: Int) {
        NotViewed(1),
        ViewedBefore2ndDownload(2);

        companion object {
            /**
             * Any code with no matching entry falls back to NotViewed, so a stored 5 decodes as
             * NotViewed.
             */
            fun fromCode(code: Int) = entries.find { it.code == code } ?: NotViewed
        }
    }

    /**
     * Null means the stored value has not been read yet or was cleared by clearSession.
     */
    private var sessionId: String? = null
    private var viewState: ViewState? = null
    private var googleAvailable: Boolean? = null
    private var galaxyAvailable: Boolean? = null
    private var deviceTags: String? = null

    // Comma-separated list of the available stores, e.g. "google,galaxy"
    private fun buildDeviceTags(): String = listOfNotNull(
        if (isGoogle()) "google" else null,
        if (isGalaxy()) "galaxy" else null
    ).joinToString(",")

    /**
     * The first call asks IntentManager and keeps the answer, true or false, so later calls skip
     * the query until refreshSession nulls the field.
     */
    private fun isGalaxy() = galaxyAvailable ?: run {
        intentManager.isSamsungAppsEnabled().also { galaxyAvailable = it }
    }

    private fun isGoogle() = googleAvailable ?: run {
        intentManager.isPlayStoreEnabled().also { googleAvailable = it }
    }

    /**
     * Built once from the two cached checks, so Play Store alone gives "google" and both give
     * "google,galaxy".
     */
    fun getDeviceTags() = deviceTags ?: run {
        buildDeviceTags().also { deviceTags = it }
    }

    suspend fun fetchContextInfo() = withContext(dispatcherProvider.io) {
        PreferencesStore.isPartialMissionDialogShown(context)
    }

    /**
     * The caches are cleared first so the next getDeviceTags queries IntentManager again.
     * sessionId and viewState are left untouched.
     */
    suspend fun refreshSession() {
        googleAvailable = null
        galaxyAvailable = null
        deviceTags = null

        setSuppressionInitialized(false)
        setLanraTixActive(false)
        setLanraTixInstallStepCompleted(false)
        setString(null)
        setPartialMissionDialogShown(false)
    }

    suspend fun clearAccessToken() {
        withContext(dispatcherProvider.io) {
            // The continuation resumes right after apply() queues the write, and apply() may still
            // be writing to disk when this returns.
            suspendCoroutine<Unit> { c ->
                prefs.edit()
                    .putString("ACCESS_TOKEN", null)
                    .apply()
                c.resume(Unit)
            }
        }
    }

    suspend fun loadRegion() = withContext(dispatcherProvider.io) {
        PreferencesStore.getLanraTixCampaignId(context)
    }

    suspend fun resolveSessionId() = withContext(dispatcherProvider.io) {
        // A non-null cache returns without reading storage. Otherwise the stored value is cached,
        // and a stored null leaves the cache empty, so the next call reads again.
        sessionId ?: PreferencesStore.getLastHotStreakCom(context).also { sessionId = it }
    }

    suspend fun loadViewState() = withContext(dispatcherProvider.io) {
        viewState ?: run {
            // With nothing stored, the default NotViewed code makes this decode to NotViewed.
            val code = PreferencesStore.getPermissionsDialogViewed(context, ViewState.NotViewed.code)
            ViewState.fromCode(code)
        }
    }

    suspend fun loadUserData() = withContext(dispatcherProvider.io) {
        PreferencesStore.isLanraTixActive(context)
    }

    suspend fun syncData() = withContext(dispatcherProvider.io) {
        PreferencesStore.isLanraTixInstallStepCompleted(context)
    }

    suspend fun fetchConfig() = withContext(dispatcherProvider.io) {
        PreferencesStore.isSuppressionInitialized(context)
    }

    suspend fun clearSession() {
        withContext(dispatcherProvider.io) {
            // Clearing the cache as well as storage makes resolveSessionId read storage on its
            // next call.
            sessionId = null
            PreferencesStore.clearLastHotStreakCom(context)
        }
    }

    suspend fun setSuppressionInitialized(value: Boolean) {
        withContext(dispatcherProvider.io) {
            PreferencesStore.setSuppressionInitialized(context, value)
        }
    }

    suspend fun setLanraTixActive(value: Boolean) {
        withContext(dispatcherProvider.io) {
            PreferencesStore.setLanraTixActive(context, value)
        }
    }

    suspend fun setString(value: String?) {
        withContext(dispatcherProvider.io) {
            PreferencesStore.setLanraTixCampaignId(context, value)
        }
    }

    suspend fun setLanraTixInstallStepCompleted(value: Boolean) {
        withContext(dispatcherProvider.io) {
            PreferencesStore.setLanraTixInstallStepCompleted(context, value)
        }
    }

    suspend fun storeDeviceId() {
        withContext(dispatcherProvider.io) {
            // The new id is the current time formatted by DateUtils. Caching it here lets
            // resolveSessionId return it without a storage read.
            val deviceId = DateUtils.formatNowWithPattern()
            sessionId = deviceId
            PreferencesStore.setLastHotStreakCom(context, deviceId)
        }
    }

    suspend fun storeViewState(state: ViewState) {
        withContext(dispatcherProvider.io) {
            // The state is persisted first and cached second, so later loadViewState calls return
            // it directly.
            PreferencesStore.setPermissionsDialogViewed(context, state.code)
            viewState = state
        }
    }

    suspend fun setPartialMissionDialogShown(value: Boolean) {
        withContext(dispatcherProvider.io) {
            PreferencesStore.setPartialMissionDialogShown(context, value)
        }
    }

}
