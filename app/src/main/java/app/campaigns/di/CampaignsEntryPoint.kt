/*
 * Exposes sixteen singleton bindings so that code created outside Hilt's injection can pull them
 * from the application's component. They range from repositories and campaign use cases to the
 * event tracker, dispatchers, session manager and token store. Dagger resolves each accessor at
 * build time. GamesRepository and RewardsDataSource resolve through CampaignsModule's bindings to
 * CampaignRepositoryImpl and RewardsRepository.
 */
package app.campaigns.di

import analytics.EventTracker
import android.app.Application
import app.api3.GamesRepository
import app.auth.EarningsRepository
import app.auth.LoginRepository
import app.bonus.FirstTimeBonusUseCase
import app.campaigns.filter.GetCampaignGroupsUseCase
import app.campaigns.filter.GetCampaignsUseCase
import app.campaigns.filter.UniqueCampaignCounter
import app.featureflag.FeatureFlagManager
import app.rewards2.RewardsDataSource
import app.session.SessionManager
import app.util.DispatcherProvider
import bonus.PervasiveNotificationsRepository
import bonus.UserBonusesRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import session.TokenDao

/**
 * Reaches the campaign bindings from the application, outside an injected class.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CampaignsEntryPoint {
    fun gamesRepository(): GamesRepository
    fun getCampaignGroupsUseCase(): GetCampaignGroupsUseCase
    fun userBonusesRepository(): UserBonusesRepository
    fun firstTimeBonusUseCase(): FirstTimeBonusUseCase
    fun rewardsDataSource(): RewardsDataSource
    fun loginRepository(): LoginRepository
    fun earningsRepository(): EarningsRepository
    fun pervasiveNotificationsRepository(): PervasiveNotificationsRepository
    fun eventTracker(): EventTracker
    fun featureFlagManager(): FeatureFlagManager
    /**
     * Returns the Application itself, which Hilt binds in the singleton component without needing
     * a module.
     */
    fun application(): Application
    fun dispatcherProvider(): DispatcherProvider
    fun sessionManager(): SessionManager
    fun tokenDao(): TokenDao
    fun uniqueCampaignCounter(): UniqueCampaignCounter
    fun getCampaignsUseCase(): GetCampaignsUseCase
}
