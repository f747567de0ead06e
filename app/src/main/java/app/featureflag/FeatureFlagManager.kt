/*
 * Wraps a DevCycle client that feature-flag reads go through. initialize builds the client for an
 * identified or anonymous user, runs a CRM variable fetch alongside it, and waits for the SDK's
 * ready callback. After that it marks itself initialized (on success only) and notifies registered
 * listeners. The flag accessors wrap whatever client is current in a per-flag object and cast that
 * object's resolved value, so they can be called before initialize has set the client.
 * identifyUser and resetUser change the SDK user, log failures and carry on.
 */
package app.featureflag

import android.content.Context
import app.mapping2.toActionMode
import app.mode.ActionMode
import app.mode.EarningMode
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.featureflag.models.CampaignConfig
import com.devcycle.sdk.android.api.DevCycleCallback
import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.BaseConfigVariable
import com.devcycle.sdk.android.model.DevCycleUser
import com.squareup.moshi.Moshi
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import json.CampaignConfigAdapterFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import models.BuildConfigInfo
import org.json.JSONObject
import logging.Logger

class FeatureFlagManager(
    private val appContext: Context,
    private val buildConfigInfo: BuildConfigInfo,
    private val dispatchers: DispatcherProvider,
    private val crmManager: CrmManager,
) {
    /**
     * Stays null until initialize assigns it, and every accessor passes it on as is.
     */
    private var client: DevCycleClient? = null
    /**
     * Set only when the SDK reports a successful init; an init that ends in Error leaves it false.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Copy-on-write lets initialize iterate the listeners while other callers add or clear them,
     * without a ConcurrentModificationException.
     */
    private var listeners: MutableList<Listener> = CopyOnWriteArrayList()

    sealed interface Result {
        data class Success(val result: String) : Result
        data class Error(val throwable: Throwable) : Result
    }

    fun interface Listener {
        fun onSuccess(result: String)
        /**
         * Has a default body, so a lambda passed as a Listener only handles onSuccess.
         */
        fun onError(t: Throwable) {}
    }

    /**
     * Turns the SDK's onInitialized callback into a suspend call; both outcomes resume with a
     * Result value rather than throwing.
     */
    suspend fun awaitClientReady(): Result = suspendCancellableCoroutine { cont ->
        client?.onInitialized(object : DevCycleCallback<String> {
            override fun onSuccess(result: String) {
                cont.resume(Result.Success(result))
            }

            override fun onError(t: Throwable) {
                cont.resume(Result.Error(t))
            }
        })
    }

    /**
     * The three cases match the CRM fetch's result: true means success, false means failure, and
     * null is logged as a timeout.
     */
    private fun reportInitResult(crmResult: Boolean?) {
        when (crmResult) {
            true -> Logger.i("FeatureFlagManager.init: CRM variables fetched successfully")
            false -> Logger.e("FeatureFlagManager.init: Failed to fetch CRM variables")
            null -> Logger.e("FeatureFlagManager.init: CRM variables fetch timed out")
        }
    }

    private fun versionCustomData(): Map<String, Any> = mapOf(
        "version-code" to buildConfigInfo.versionCode,
        "version-name" to buildConfigInfo.versionName
    )

    /**
     * An identified user needs both userId and email; if either is null the user is anonymous and
     * carries no version custom data.
     */
    private fun buildUser(userId: String?, email: String?): DevCycleUser {
        return if (userId != null && email != null) {
            DevCycleUser.builder()
                .withUserId(userId)
                .withEmail(email)
                .withCustomData(versionCustomData())
                .build()
        } else {
            DevCycleUser.builder()
                .withIsAnonymous(true)
                .build()
        }
    }

    /**
     * Example: "ftue-list-size" becomes "ftue_list_size".
     */
    private fun normalizeKey(key: String): String = key.replace("-", "_")

    /**
     * Each boolean accessor builds a fresh flag object per call, so it reads the current client,
     * and the cast throws if the resolved value is not a Boolean.
     */
    fun isCtNativeDisplaysEnabled() = CtNativeDisplaysFeature(client).resolveValue() as Boolean
    fun isLanraTixEnabled() = LanraTixFeature(client).resolveValue() as Boolean
    fun isLanraTixV2Enabled() = LanraTixV2Feature(client).resolveValue() as Boolean
    fun getNoDayCounter(): NoDayCounterFeature = NoDayCounterFeature(client)
    fun isCredentialManagerEnabled() = CredentialManagerFlag(client).resolveValue() as Boolean
    fun isDebugScreenVisible() = DebugScreenVisibleFeature(client).resolveValue() as Boolean
    fun getEmulatorDetection(): EmulatorDetectionFlag = EmulatorDetectionFlag(client)
    fun getFtueVisible(): FtueVisibleFeature = FtueVisibleFeature(client)
    fun getHotStreak(): HotStreakFeature = HotStreakFeature(client)
    fun isInitialized(): Boolean = initialized.get()
    fun isPersistentRewardsEnabled() = PersistentRewardsFeature(client).resolveValue() as Boolean
    fun isPervasiveNotificationEnabled() = PervasiveNotificationFeature(client).resolveValue() as Boolean
    fun shouldShowPhoneVerification() = ShowPhoneVerificationFeature(client).resolveValue() as Boolean
    fun shouldShowReferralLink() = ShowReferralLinkFeature(client).resolveValue() as Boolean
    fun isUserOfferExperienceEnabled() = UserOfferExperienceFeature(client).resolveValue() as Boolean
    fun isWelcomeBonusOverlayEnabled() = WelcomeBonusOverlayFeature(client).resolveValue() as Boolean

    /**
     * Completes at once when there is no client; an SDK error is only logged, so callers never see
     * a failure.
     */
    suspend fun resetUser() = suspendCancellableCoroutine<Unit> { cont ->
        if (client == null) {
            cont.resume(Unit)
            return@suspendCancellableCoroutine
        }
        client?.resetUser(object : DevCycleCallback<Map<String, BaseConfigVariable>> {
            override fun onSuccess(result: Map<String, BaseConfigVariable>) {
                cont.resume(Unit)
            }

            override fun onError(t: Throwable) {
                Logger.d(t, "Failed to reset user in DevCycle: ")
                cont.resume(Unit)
            }
        })
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Returns an empty map when no client exists yet; otherwise every variable's raw value is
     * copied under its underscore-normalized key.
     */
    suspend fun fetchAllVariables(): Map<String, Any?> = withContext(dispatchers.io) {
        val variables = client?.allVariables() ?: return@withContext emptyMap()
        val map = mutableMapOf<String, Any?>()
        variables.forEach { (key, variable) ->
            map[normalizeKey(key)] = variable.value
        }
        Logger.i("DevCycle variables: $map")
        return@withContext map
    }

    /**
     * The remote value must be a JSONObject or the cast throws; the declared default is parsed
     * only when Moshi returns null for the remote JSON.
     */
    fun getCampaignConfig(): CampaignConfig {
        val variable = CampaignConfigVariable(client)
        val value = variable.resolveValue() as JSONObject
        val value2 = variable.defaultValue

        // A new Moshi instance with the campaign adapter factory is built on every call.
        val moshi = Moshi.Builder()
            .add(CampaignConfigAdapterFactory())
            .build()

        val adapter = moshi.adapter(CampaignConfig::class.java)
        return adapter.fromJson(value.toString()) ?: adapter.fromJson(value2.toString())!!
    }

    /**
     * toInt truncates, so a remote value of 3.7 gives a threshold of 3.
     */
    fun getCampaignsVerticalDisplayThreshold(): Int = (CampaignsVerticalDisplayThresholdFeature(client).resolveValue() as Number).toInt()
    fun getClient() = client
    fun getEarningMode(): EarningMode {
        val mode = EarningModeFlag(client).resolveValue() as String
        return EarningMode.parse(mode)
    }
    fun getFtueListSize(): FtueListSizeVariable = FtueListSizeVariable(client)
    fun getOnboardingFlow(): ActionMode = OnboardingFlowFeature(client).toActionMode()
    fun getRedemptionTimeText(): RedemptionTimeTextFeature = RedemptionTimeTextFeature(appContext, client)
    fun isSkipGameDetailsEnabled(): Boolean = SkipGameDetailsFeature(client).resolveValue() as Boolean
    fun getCampaignDescriptionPositionTop(): CampaignDescriptionPositionTopFeature = CampaignDescriptionPositionTopFeature(client)
    fun getWelcomeBonus(): WelcomeBonusFeature = WelcomeBonusFeature(client)

    /**
     * The user is built before suspending; identify errors are logged and swallowed, like in
     * resetUser.
     */
    suspend fun identifyUser(userId: String?, email: String?) {
        val user = buildUser(userId, email)
        suspendCancellableCoroutine<Unit> { cont ->
            if (client == null) {
                cont.resume(Unit)
                return@suspendCancellableCoroutine
            }
            client?.identifyUser(user, object : DevCycleCallback<Map<String, BaseConfigVariable>> {
                override fun onSuccess(result: Map<String, BaseConfigVariable>) {
                    cont.resume(Unit)
                }

                override fun onError(t: Throwable) {
                    Logger.d(t, "Failed to identify user in DevCycle: ")
                    cont.resume(Unit)
                }
            })
        }
    }

    /**
     * Called with null ids, it creates an anonymous user; the caller gets the same Result that
     * listeners receive.
     */
    suspend fun initialize(
        context: Context,
        userId: String?,
        email: String?,
        dvcKey: String?
    ): Result = coroutineScope {
        // Building the client runs on the IO dispatcher, and client is assigned before
        // awaitClientReady registers its callback on it.
        client = withContext(dispatchers.io) {
            DevCycleClient.builder()
                .withContext(context)
                .withUser(buildUser(userId, email))
                .withSDKKey(dvcKey)
                .build()
        }
        // The CRM result is only reported if the fetch finishes within the timeout
        val crmJob = launch {
            withTimeoutOrNull(10_000) {
                val crmResult = crmManager.fetchVariables()
                reportInitResult(crmResult)
            }
        }
        val result = awaitClientReady()
        // Joining here keeps initialize from returning or notifying listeners until the CRM fetch
        // has finished or timed out.
        crmJob.join()

        when (result) {
            is Result.Success -> {
                initialized.set(true)
                // Only listeners added before this point are notified; later additions get no
                // replayed result.
                listeners.forEach { it.onSuccess(result.result) }
            }

            is Result.Error -> {
                Logger.d(result.throwable, "DVCClient failed to initialize - default values for Variables will be used: ")
                listeners.forEach { it.onError(result.throwable) }
            }
        }
        result
    }
}
