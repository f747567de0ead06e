package app.di

import android.content.Context
import app.util.DefaultStorage
import app.util.DispatcherProvider
import bf.J_2
import com.google.firebase.analytics.FirebaseAnalytics
import detection.Detector
import java.time.Clock

interface ServiceModule {
    companion object ServiceProviders {
        fun provideFirebaseAnalytics(): FirebaseAnalytics = Nb.a_2.a(uc.a_2.a)

        /**
         * Builds a new Detector on every call, with the default detector added before build.
         */
        fun provideApiClient(context: Context): Detector =
            Detector.Builder(context = context).addDefaultDetector().build()

        /**
         * A UTC clock keeps times independent of the device time zone.
         */
        fun provideClock(): Clock = Clock.systemUTC()

        fun provideStorage(): DispatcherProvider = DefaultStorage()

        // Second argument left at its default value
        fun provideRetryPolicy(): J_2 = J_2.b(5000L)
    }
}
