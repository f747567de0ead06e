/*
 * Hilt module installed in the singleton component whose companion object supplies app-wide
 * dependencies: the analytics instance, a detector built from the application context with its
 * default detector added, a UTC clock, a dispatcher provider backed by DefaultStorage, and a flow
 * sharing policy. Only the dispatcher provider is scoped as a singleton, so the other providers
 * are invoked again for each injection.
 */
package app.di

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.util.DefaultStorage
import app.util.DispatcherProvider
import com.google.firebase.analytics.FirebaseAnalytics
import detection.Detector
import java.time.Clock
import javax.inject.Singleton
import kotlinx.coroutines.flow.SharingStarted

@Module
@InstallIn(SingletonComponent::class)
interface ServiceModule {
    companion object ServiceProviders {
        @Provides
        fun provideFirebaseAnalytics(): FirebaseAnalytics = Firebase.analytics

        @Provides
        fun provideApiClient(@ApplicationContext context: Context): Detector =
            Detector.Builder(context = context).addDefaultDetector().build()

        /**
         * Injecting a Clock rather than reading system time directly lets time-dependent code be
         * given a fixed clock; this one reports instants in UTC.
         */
        @Provides
        fun provideClock(): Clock = Clock.systemUTC()

        @Provides
        @Singleton
        fun provideStorage(): DispatcherProvider = DefaultStorage()

        // Second argument left at its default value
        @Provides
        fun provideRetryPolicy(): SharingStarted = SharingStarted.WhileSubscribed(5000L)
    }
}
