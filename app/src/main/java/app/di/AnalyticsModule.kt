package app.di

import analytics.AnalyticsTracker
import analytics.EventTracker
import app.util.DispatcherProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.time.Clock
import javax.inject.Singleton

/** Hands the app's EventTracker (AnalyticsTracker) to whatever injects it. */
@Module
@InstallIn(SingletonComponent::class)
object AnalyticsModule {
    @Provides
    @Singleton
    fun provideEventTracker(dispatcherProvider: DispatcherProvider, clock: Clock): EventTracker =
        AnalyticsTracker(dispatcherProvider, clock)
}
