/*
 * Declares the Room database behind the app: eight entity tables at schema version 23, a type
 * converter for screenshot lists, and one abstract accessor per data-access interface, each
 * implemented by Room's generated code. The companion holds a chain of Migration objects, each
 * moving the on-disk schema up exactly one version, from 6 to 23. buildDatabase registers every
 * step on the builder for the file "cosmicrewardsdb". When an installed database is older, Room
 * chains the steps it needs; a file at version 12, for example, runs 12→13 through 22→23, eleven
 * steps in order. No migration starts below 6 and no destructive fallback is set, so Room cannot
 * open a file older than 6.
 */
package com.seldara.cosmicrewards.core.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.CampaignDao
import app.database.ListStepRunner
import app.database.ParamStepRunner
import app.database.ProfileDao
import app.database.RejectedRedemptionClearer
import app.database.StardustHeaderDao
import app.database.SuppressedCampaignDao
import app.database.SuspendStepRunner
import app.earnings.entity.AccountEntity
import app.earnings.entity.ApiErrorDto
import app.earnings.entity.CampaignEntity
import app.earnings.entity.ProfileEntity
import app.earnings.entity.StardustHeaderValueEntity
import app.earnings.entity.UserEarningEntity
import entity.RejectedRedemptionEntity
import entity.SuppressedCampaignEntity

//Using Room, a wrapper over SQlite, we only handle the DB encoding/decoding
@Database(
    entities = [
        ProfileEntity::class,
        AccountEntity::class,
        ApiErrorDto::class,
        StardustHeaderValueEntity::class,
        UserEarningEntity::class,
        CampaignEntity::class,
        RejectedRedemptionEntity::class,
        SuppressedCampaignEntity::class,
    ],
    version = 23,
    exportSchema = false,
)
/**
 * The converter applies to every entity and DAO in this database; the campaign table created in
 * migration7To8 stores screenshot_list as a TEXT column.
 */
@TypeConverters(ScreenshotListConverter::class)
abstract class XpDatabase : RoomDatabase() {
    /**
     * Room generates the body of each abstract property; each one returns a data-access object
     * bound to this database instance.
     */
    abstract val campaignDao: SuspendStepRunner
    abstract val profileDao: CampaignDao
    abstract val userEarningDao: ProfileDao
    abstract val accountInfoDao: ParamStepRunner
    abstract val lanraTixDao: RejectedRedemptionClearer
    abstract val suppressedCampaignDao: StardustHeaderDao
    abstract val rejectedRedemptionDao: SuppressedCampaignDao
    abstract val gateProgressDao: ListStepRunner

    /**
     * The migrations are private and reach Room only through buildDatabase, so a new step has no
     * effect until it is also added to the builder chain there.
     */
    companion object {
        /**
         * SQLite only allows ADD COLUMN ... NOT NULL when a non-null DEFAULT is given, so each
         * counter carries DEFAULT 0 and existing profile rows read 0 after the upgrade.
         */
        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding 3 counters for Profile
                db.execSQL("ALTER TABLE profile_table ADD COLUMN appsPlayed INTEGER DEFAULT 0 NOT NULL")
                db.execSQL("ALTER TABLE profile_table ADD COLUMN stardustEarned INTEGER DEFAULT 0 NOT NULL")
                db.execSQL("ALTER TABLE profile_table ADD COLUMN rewardsRedeemed INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * After the last step, Room checks the resulting tables against the entity definitions.
         * The columns created here plus those added by later ALTERs must together match
         * CampaignEntity at version 23.
         */
        private val migration7To8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding a campaign Table
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `campaign` " +
                        "(`id` TEXT NOT NULL, " +
                        "`tracking_link` TEXT NOT NULL, " +
                        "`prepare_blastoff` TEXT NOT NULL, " +
                        "`app_id` INTEGER NOT NULL, " +
                        "`bundle_id` TEXT NOT NULL, " +
                        "`app_name` TEXT NOT NULL, " +
                        "`description` TEXT NOT NULL, " +
                        "`icon` TEXT NOT NULL, " +
                        "`header_image` TEXT NOT NULL, " +
                        "`screenshot_list` TEXT NOT NULL, " +
                        "`category_id` INTEGER NOT NULL, " +
                        "`category_name` TEXT NOT NULL, " +
                        "`gate_flow_id` INTEGER NOT NULL, " +
                        "`gate_flow_name` TEXT NOT NULL, " +
                        "`slug` TEXT NOT NULL, " +
                        "`is_custom` INTEGER NOT NULL, " +
                        "`speed` INTEGER NOT NULL, " +
                        "`install_id` TEXT NOT NULL, " +
                        "`channel` TEXT NOT NULL, " +
                        "`minutes_played` INTEGER NOT NULL, " +
                        "`last_played_at` TEXT NOT NULL, " +
                        "`current_gate` INTEGER NOT NULL, " +
                        "`current_progress_xp` INTEGER NOT NULL, " +
                        "`current_target_xp` INTEGER NOT NULL, " +
                        "`current_gate_completion_percentage` INTEGER NOT NULL, " +
                        "`current_stardust_reward` INTEGER NOT NULL, " +
                        "`all_gates_complete` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))"
                )
            }
        }

        /**
         * ALTER TABLE in SQLite cannot change a column's nullability. The table is therefore
         * rebuilt under a temporary name, with email declared NOT NULL and used as the primary
         * key.
         */
        private val migration8To9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // removing nullability from email
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `account_info_table_temporary` (`email` TEXT NOT NULL, " +
                        "`birthday` TEXT, " +
                        "`gender` TEXT, " +
                        "`google` TEXT, " +
                        "`avatar_id` INTEGER, " +
                        "`avatar_name` TEXT, " +
                        "`avatar_img_set_small` TEXT, " +
                        "`avatar_img_set_medium` TEXT, " +
                        "`avatar_img_set_large` TEXT, " +
                        "`avatar_img_set_full` TEXT, " +
                        "PRIMARY KEY(`email`))"
                )
                // Copies every existing row into the new table. A row with a null or duplicate
                // email breaks the NOT NULL or PRIMARY KEY rule, and that error aborts the
                // migration.
                db.execSQL(
                    "INSERT INTO account_info_table_temporary(email, " +
                        "birthday, " +
                        "gender, " +
                        "google, " +
                        "avatar_id, " +
                        "avatar_name, " +
                        "avatar_img_set_small, " +
                        "avatar_img_set_medium, " +
                        "avatar_img_set_large, " +
                        "avatar_img_set_full)" +
                        " SELECT email, " +
                        "birthday, " +
                        "gender, " +
                        "google, " +
                        "avatar_id, " +
                        "avatar_name, " +
                        "avatar_img_set_small, " +
                        "avatar_img_set_medium, " +
                        "avatar_img_set_large, " +
                        "avatar_img_set_full FROM account_info_table"
                )
                // The old table is dropped only after the copy so the data survives. The rename
                // then gives the new table the name that the entity and DAO queries use.
                db.execSQL("DROP TABLE account_info_table")
                db.execSQL("ALTER TABLE account_info_table_temporary RENAME TO account_info_table")
            }
        }

        /**
         * SQLite has no boolean type, so the flag is stored as an INTEGER 0 or 1. The default of 0
         * makes existing profiles read false.
         */
        private val migration9To10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                //Adding hasMoreEarnings Boolean to profile table
                db.execSQL("ALTER TABLE profile_table ADD COLUMN hasMoreEarnings INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * The column is nullable and has no default, so existing accounts get NULL for username.
         */
        private val migration10To11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                //Adding username to account_info_table
                db.execSQL("ALTER TABLE account_info_table ADD COLUMN username TEXT")
            }
        }

        /**
         * The column is nullable, so earnings stored before this version keep a NULL campaignId.
         */
        private val migration11To12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding campaignId to UserEarningTable
                db.execSQL("ALTER TABLE user_earning ADD COLUMN campaignId INTEGER")
            }
        }

        /**
         * Existing profiles start with a balance of 0 until new data overwrites it.
         */
        private val migration12To13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding stardustBalance to ProfileTable
                db.execSQL("ALTER TABLE profile_table ADD COLUMN stardustBalance INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * The table has a single TEXT id as its primary key, so each id can be stored at most
         * once.
         */
        private val migration13To14 = object : Migration(13, 14) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding RejectedRedemptionIdTable
                db.execSQL("CREATE TABLE IF NOT EXISTS `rejected_redemption_ids_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        /**
         * Existing campaign rows get 0 for days_since_install.
         */
        private val migration14To15 = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding days_since_install to CampaignTable
                db.execSQL("ALTER TABLE campaign ADD COLUMN days_since_install INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * The flag is stored as an INTEGER 0 or 1; existing campaigns default to 0.
         */
        private val migration15To16 = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding has_tile_flag to CampaignTable
                db.execSQL("ALTER TABLE campaign ADD COLUMN has_tile_flag INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * Keyed by bundle_id, so one row at most per bundle.
         */
        private val migration16To17 = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding SuppressedCampaignTable
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `suppressed_campaigns` (`bundle_id` TEXT NOT NULL, PRIMARY KEY(`bundle_id`))"
                )
            }
        }

        /**
         * A nullable TEXT column with no default, so existing campaigns get NULL.
         */
        private val migration17To18 = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding sub_header_goals to CampaignTable
                db.execSQL("ALTER TABLE campaign ADD COLUMN sub_header_goals TEXT")
            }
        }

        /**
         * Stored as an INTEGER 0 or 1; existing campaigns default to 0.
         */
        private val migration18To19 = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding is_attributed to CampaignTable
                db.execSQL("ALTER TABLE campaign ADD COLUMN is_attributed INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * Existing profiles start at tier 0.
         */
        private val migration19To20 = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding stellarSocietyTier to ProfileTable
                db.execSQL("ALTER TABLE profile_table ADD COLUMN stellarSocietyTier INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * has_phone_number defaults to 0 for existing accounts, while phone_number_last_digits is
         * nullable and starts as NULL.
         */
        private val migration20To21 = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding has_phone_number and phone_number_last_digits to AccountInfoTable
                db.execSQL("ALTER TABLE account_info_table ADD COLUMN has_phone_number INTEGER DEFAULT 0 NOT NULL")
                db.execSQL("ALTER TABLE account_info_table ADD COLUMN phone_number_last_digits TEXT")
            }
        }

        /**
         * This table exists only at version 22; migration22To23 drops it again, so a database
         * upgraded past 22 ends without it.
         */
        private val migration21To22 = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adding content_locking_table
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `content_locking_table` (" +
                        "`id` INTEGER NOT NULL, " +
                        "`required_installs` INTEGER NOT NULL, " +
                        "`completed_installs` INTEGER NOT NULL, " +
                        "`required_goals` INTEGER NOT NULL, " +
                        "`completed_goals` INTEGER NOT NULL, " +
                        "`install_completion_percentage` INTEGER NOT NULL, " +
                        "`goal_completion_percentage` INTEGER NOT NULL, " +
                        "`total_completion_percentage` INTEGER NOT NULL, " +
                        "`bonus_dollar_amount` INTEGER NOT NULL, " +
                        "`completed_at` TEXT, " +
                        "`created_at` TEXT NOT NULL, " +
                        "`updated_at` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))"
                )
            }
        }

        /**
         * IF EXISTS keeps the step from failing when the table is absent at version 22.
         */
        private val migration22To23 = object : Migration(22, 23) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Removing content_locking_table
                db.execSQL("DROP TABLE IF EXISTS content_locking_table")
            }
        }

        /**
         * Each call builds a new database instance with no caching here, so the caller decides how
         * many instances exist. Registration order does not matter, because Room picks steps by
         * their start and end versions.
         */
        fun buildDatabase(context: Context): XpDatabase {
            return Room.databaseBuilder(
                context,
                XpDatabase::class.java,
                "cosmicrewardsdb"
            )
                    ///When adding a new data class as a new table / migrating, add a new migration here.
                    .addMigrations(migration6To7)
                    .addMigrations(migration7To8)
                    .addMigrations(migration8To9)
                    .addMigrations(migration9To10)
                    .addMigrations(migration10To11)
                    .addMigrations(migration11To12)
                    .addMigrations(migration12To13)
                    .addMigrations(migration13To14)
                    .addMigrations(migration14To15)
                    .addMigrations(migration15To16)
                    .addMigrations(migration16To17)
                    .addMigrations(migration17To18)
                    .addMigrations(migration18To19)
                    .addMigrations(migration19To20)
                    .addMigrations(migration20To21)
                    .addMigrations(migration21To22)
                    .addMigrations(migration22To23)
                    .build()
        }
    }
}
