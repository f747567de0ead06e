/*
 * Binds EarningsRepository to EarningsRepositoryImpl in Hilt's SingletonComponent, with no scope
 * annotation.
 */
package app.auth

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class EarningsModule {
    @Binds
    abstract fun bindEarningsRepository(impl: EarningsRepositoryImpl): EarningsRepository
}
