/*
 * Binds the analytics, app-launching, store-launching, attribution and game-config interfaces to
 * concrete objects for the whole application.
 */
package app.di

import analytics.AnalyticsTracker
import analytics.EventTracker
import android.content.Context
import app.launch.AndroidAppLauncher
import app.launch.IntentManager
import attribution.AttributionManager
import config.IGameConfig
import app.util.DispatcherProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.time.Clock
import javax.inject.Singleton
import store.StoreLauncher

/** Hands the app's own implementations to whatever injects their types. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Only the event tracker is scoped as a singleton. Every other provider here runs on each
     * injection and builds a new object.
     */
    @Provides
    @Singleton
    fun provideEventTracker(dispatcherProvider: DispatcherProvider, clock: Clock): EventTracker =
        AnalyticsTracker(dispatcherProvider, clock)

    @Provides
    fun provideIntentManager(@ApplicationContext context: Context): IntentManager = AndroidAppLauncher(context)

    @Provides
    fun provideStoreLauncher(intentManager: IntentManager, @ApplicationContext context: Context): StoreLauncher =
        StoreLauncher(intentManager, context)

    /**
     * AttributionManager and IGameConfig get empty anonymous objects, so every member they declare
     * uses the interface's own default implementation.
     */
    @Provides
    fun provideAttributionManager(): AttributionManager = object : AttributionManager {}

    @Provides
    fun provideGameConfig(): IGameConfig = object : IGameConfig {}
}
