/*
 * Supplies the flag layer's bindings: fixed build metadata, a CRM manager built on CleverTap's
 * default instance, a flag manager built from both, and a crash reporter around that manager.
 */
package app.featureflag

import analytics.EventTracker
import android.content.Context
import app.crashlytics.FeatureFlagReporter
import app.util.DispatcherProvider
import com.clevertap.android.sdk.CleverTapAPI
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import models.BuildConfigInfo
import models.BuildType

/** Hilt bindings for the feature-flag layer and what it needs that no other module provides. */
@Module
@InstallIn(SingletonComponent::class)
object FeatureFlagModule {

    /** A debug build; apiHostName is the string resource base_url when the app has one. */
    @Provides
    @Singleton
    fun provideBuildConfigInfo(@ApplicationContext context: Context): BuildConfigInfo = BuildConfigInfo(
        applicationId = "com.seldara.cosmicrewards",
        versionName = "1.0",
        versionCode = 1,
        buildType = BuildType.Debug,
        apiHostName = context.resources.getIdentifier("base_url", "string", context.packageName)
            .takeIf { it != 0 }?.let(context::getString).orEmpty(),
        isDebug = true,
    )

    /**
     * The default instance can be null, as StorageModule's safe call shows. It is passed on
     * unchecked, so CleverTapRemoteSettings receives null when no instance exists.
     */
    @Provides
    @Singleton
    fun provideCrmManager(@ApplicationContext context: Context, dispatcherProvider: DispatcherProvider): CrmManager =
        CleverTapRemoteSettings(CleverTapAPI.getDefaultInstance(context), dispatcherProvider)

    /**
     * Initialization starts as soon as the manager is first injected, for an anonymous user
     * (identifyUser follows sign-in); readers wait on isInitialized, addListener or awaitClientReady.
     */
    @Provides
    @Singleton
    fun provideFeatureFlagManager(
        @ApplicationContext context: Context,
        buildConfigInfo: BuildConfigInfo,
        dispatcherProvider: DispatcherProvider,
        crmManager: CrmManager,
        eventTracker: EventTracker,
    ): FeatureFlagManager = FeatureFlagManager(context, buildConfigInfo, dispatcherProvider, crmManager).also { manager ->
        CoroutineScope(SupervisorJob() + dispatcherProvider.io).launch {
            // The SupervisorJob scope is neither stored nor cancelled, so this work runs on the IO
            // dispatcher, detached from whoever injected the manager. initialize runs before
            // getClient is read, and when getClient returns null the tracker is never connected.
            manager.initialize(context, userId = null, email = null, dvcKey = null)
            // Events routed to A/B testing reach DevCycle once its client is built.
            manager.getClient()?.let(eventTracker::initDevCycle)
        }
    }

    /**
     * Unscoped: each injection creates a new reporter that shares the singleton flag manager.
     */
    @Provides
    fun provideFeatureFlagReporter(
        featureFlagManager: FeatureFlagManager,
        dispatcherProvider: DispatcherProvider,
    ): FeatureFlagReporter = FeatureFlagReporter(featureFlagManager, dispatcherProvider)
}
