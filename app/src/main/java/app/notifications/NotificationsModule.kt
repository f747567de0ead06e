/*
 * Hilt bindings for the singleton graph: requests for NotificationsRepository receive
 * NotificationsRepositoryImpl, and one shared application CoroutineScope is provided.
 */
package app.notifications

import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class NotificationsModule {
    @Binds
    abstract fun bindNotificationsRepository(impl: NotificationsRepositoryImpl): NotificationsRepository

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the work runs on
     * Dispatchers.Default.
     */
    companion object {
        /** A scope that outlives screens, for work that must finish after its view model is gone. */
        @Provides
        @Singleton
        fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
