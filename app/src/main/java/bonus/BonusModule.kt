/*
 * Binds both bonus repository interfaces to their Impl classes in the singleton component, so
 * injecting an interface yields the Impl.
 */
package bonus

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BonusModule {
    @Binds
    abstract fun bindUserBonusesRepository(impl: UserBonusesRepositoryImpl): UserBonusesRepository

    @Binds
    abstract fun bindPervasiveNotificationsRepository(impl: PervasiveNotificationsRepositoryImpl): PervasiveNotificationsRepository
}
