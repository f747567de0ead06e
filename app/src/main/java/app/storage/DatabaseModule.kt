/*
 * Gives Hilt one application-wide XpDatabase and the accessor objects taken from it. Every other
 * provider takes the database as a parameter and returns one of its properties, so Hilt resolves
 * provideXpDatabase first.
 */
package app.storage

import android.content.Context
import app.database.CampaignDao
import app.database.ListStepRunner
import app.database.ParamStepRunner
import app.database.ProfileDao
import app.database.RejectedRedemptionClearer
import app.database.StardustHeaderDao
import app.database.SuppressedCampaignDao
import app.database.SuspendStepRunner
import com.seldara.cosmicrewards.core.data.database.XpDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {
    /**
     * Hilt matches providers by return type, not by function name. This one binds
     * SuspendStepRunner to the database's campaignDao, and the same rule applies to each provider
     * below.
     */
    @Provides
    fun provideStarshipFootprintsDao(database: XpDatabase): SuspendStepRunner = database.campaignDao
    @Provides
    fun provideAstronautProfileDao(database: XpDatabase): CampaignDao = database.profileDao
    @Provides
    @Singleton
    fun provideXpDatabase(@ApplicationContext context: Context): XpDatabase = XpDatabase.buildDatabase(context)

    @Provides
    fun provideStatsDao(database: XpDatabase): ProfileDao {
        return database.userEarningDao
    }

    @Provides
    fun provideLedgerDao(database: XpDatabase): ParamStepRunner {
        return database.accountInfoDao
    }

    @Provides
    fun provideInventoryDao(database: XpDatabase): RejectedRedemptionClearer {
        return database.lanraTixDao
    }

    @Provides
    fun provideProfileDao(database: XpDatabase): StardustHeaderDao {
        return database.suppressedCampaignDao
    }

    @Provides
    fun provideSessionDao(database: XpDatabase): SuppressedCampaignDao {
        return database.rejectedRedemptionDao
    }

    @Provides
    fun provideCacheDao(database: XpDatabase): ListStepRunner {
        return database.gateProgressDao
    }
}
