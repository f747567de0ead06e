/*
 * Binds two interfaces in the singleton component, so injecting GamesRepository or
 * RewardsDataSource hands out CampaignRepositoryImpl or RewardsRepository. @Binds adds no code of
 * its own, and each implementation must itself be injectable.
 */
package app.campaigns.di

import app.api3.CampaignRepositoryImpl
import app.api3.GamesRepository
import app.rewards2.RewardsDataSource
import app.rewards2.RewardsRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Binds the campaign and rewards interfaces the screens call to the first commit's implementations.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class CampaignsModule {
    @Binds
    abstract fun bindGamesRepository(impl: CampaignRepositoryImpl): GamesRepository

    @Binds
    abstract fun bindRewardsDataSource(impl: RewardsRepository): RewardsDataSource
}
