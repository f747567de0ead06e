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

/**
 * Method names don't match the types they return. Go by the return type: for example,
 * provideProfileDao returns a StardustHeaderDao read from suppressedCampaignDao. Change the return
 * type and the property together.
 */
class DatabaseModule {
    fun provideStarshipFootprintsDao(database: XpDatabase): SuspendStepRunner = database.campaignDao
    fun provideAstronautProfileDao(database: XpDatabase): CampaignDao = database.profileDao
    /**
     * This is the only provider that takes a Context. The others only read a property of the
     * database passed in.
     */
    fun provideXpDatabase(context: Context): XpDatabase = XpDatabase.getInstance(context)

    fun provideStatsDao(database: XpDatabase): ProfileDao {
        return database.userEarningDao
    }

    fun provideLedgerDao(database: XpDatabase): ParamStepRunner {
        return database.accountInfoDao
    }

    fun provideInventoryDao(database: XpDatabase): RejectedRedemptionClearer {
        return database.lanraTixDao
    }

    fun provideProfileDao(database: XpDatabase): StardustHeaderDao {
        return database.suppressedCampaignDao
    }

    fun provideSessionDao(database: XpDatabase): SuppressedCampaignDao {
        return database.rejectedRedemptionDao
    }

    fun provideCacheDao(database: XpDatabase): ListStepRunner {
        return database.gateProgressDao
    }
}
