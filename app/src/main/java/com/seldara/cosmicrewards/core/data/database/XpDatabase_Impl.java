/*
 * Defines the concrete SQLite schema behind XpDatabase: eight tables, how they are created,
 * dropped, validated and emptied, and how each DAO is handed out. Room calls createOpenHelper to
 * get a helper whose delegate creates the tables on a fresh file, drops them on a destructive
 * migration, and checks every table against an expected description before the database is used.
 * When the database opens, onOpen stores the connection and starts the invalidation tracker, which
 * watches the same eight tables. The getters then build each DAO lazily around this instance, and
 * clearAllTables deletes every row.
 */
package com.seldara.cosmicrewards.core.data.database;

import androidx.room.InvalidationTracker;

import app.database.AccountInfoDaoImpl;
import app.database.CampaignDao;
import app.database.CampaignDaoImpl;
import app.database.InterceptorModalDao;
import app.database.ListStepRunner;
import dao.NotificationItem;
import app.database.ParamStepRunner;
import app.database.ProfileDao;
import app.database.ProfileDao2;
import app.database.RejectedRedemptionClearer;
import app.database.RejectedRedemptionDao;
import app.database.StardustHeaderDao;
import app.database.StardustHeaderRoomDao;
import app.database.SuppressedCampaignDao;
import app.database.SuppressedCampaignRoomDao;
import app.database.SuspendStepRunner;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are suppressed for the raw Set and List types in the
 * auto-migration overrides and for the older Room APIs used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class XpDatabase_Impl extends XpDatabase {
  // Each of the eight volatile fields caches one DAO instance and stays null until its getter
  // first runs. Because it is volatile, the lock-free read in the getter sees a fully built object
  // once another thread has assigned it. This one holds the ProfileDao2 returned by
  // getAccountInfoDao.
  private volatile ParamStepRunner accountInfoDao;

  // Holds the AccountInfoDaoImpl returned by getCampaignDao.
  private volatile SuspendStepRunner campaignDao;

  // Holds the CampaignDaoImpl returned by getProfileDao.
  private volatile CampaignDao profileDao;

  // Holds the SuppressedCampaignRoomDao returned by getRejectedRedemptionDao.
  private volatile SuppressedCampaignDao rejectedRedemptionDao;

  // Holds the RejectedRedemptionDao returned by getLanraTixDao.
  private volatile RejectedRedemptionClearer lanraTixDao;

  // Holds the InterceptorModalDao returned by getUserEarningDao.
  private volatile ProfileDao userEarningDao;

  // Holds the NotificationItem returned by getGateProgressDao.
  private volatile ListStepRunner gateProgressDao;

  // Holds the StardustHeaderRoomDao returned by getSuppressedCampaignDao.
  private volatile StardustHeaderDao suppressedCampaignDao;

  // Builds the open helper in two layers. A RoomOpenHelper carries the schema delegate and the two
  // hashes. It is then wrapped in a SupportSQLiteOpenHelper made by the factory in config, which
  // owns the actual database file.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Schema version 23; the stored identity hash must match the one given below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(23) {
      // Every statement uses IF NOT EXISTS, so running this on a file that already has some of the
      // tables leaves those tables and their rows as they are. Each table's column list must agree
      // exactly with the matching expectation in onValidateSchema, or the first open fails
      // validation.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // playTime is the sole primary key, so each playTime value can appear in only one row of
        // profile_table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile_table` (`playTime` INTEGER NOT NULL, `xp` INTEGER NOT NULL, `xpLevel` TEXT NOT NULL, `gamesPlayed` INTEGER NOT NULL, `creditEarned` INTEGER NOT NULL, `rewards` INTEGER NOT NULL, `appsPlayed` INTEGER NOT NULL, `stardustEarned` INTEGER NOT NULL, `stardustBalance` INTEGER NOT NULL, `rewardsRedeemed` INTEGER NOT NULL, `hasMoreEarnings` INTEGER NOT NULL, `stellarSocietyTier` INTEGER NOT NULL, PRIMARY KEY(`playTime`))");
        // Only email (the key) and has_phone_number are NOT NULL here; the other eleven columns
        // accept null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `account_info_table` (`email` TEXT NOT NULL, `username` TEXT, `birthday` TEXT, `gender` TEXT, `google` TEXT, `has_phone_number` INTEGER NOT NULL, `phone_number_last_digits` TEXT, `avatar_id` INTEGER, `avatar_name` TEXT, `avatar_img_set_small` TEXT, `avatar_img_set_medium` TEXT, `avatar_img_set_large` TEXT, `avatar_img_set_full` TEXT, PRIMARY KEY(`email`))");
        // Both columns are INTEGER NOT NULL, and rows are keyed by id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `interceptor_modal_table` (`id` INTEGER NOT NULL, `refCode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // stardustAmount is nullable, so a row can exist with an id and no amount.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stardust_header_value_table` (`id` INTEGER NOT NULL, `stardustAmount` INTEGER, PRIMARY KEY(`id`))");
        // campaignId is the only nullable column; id is a TEXT key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_earning` (`id` TEXT NOT NULL, `source` TEXT NOT NULL, `awardedStardust` INTEGER NOT NULL, `campaignId` INTEGER, `name` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `status` TEXT NOT NULL, `daysPassedSinceObtaining` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // This is the widest table, with 31 columns. sub_header_goals is its only nullable column,
        // and id is a TEXT primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `campaign` (`id` TEXT NOT NULL, `tracking_link` TEXT NOT NULL, `prepare_blastoff` TEXT NOT NULL, `has_tile_flag` INTEGER NOT NULL, `sub_header_goals` TEXT, `app_id` INTEGER NOT NULL, `bundle_id` TEXT NOT NULL, `app_name` TEXT NOT NULL, `description` TEXT NOT NULL, `icon` TEXT NOT NULL, `header_image` TEXT NOT NULL, `screenshot_list` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `gate_flow_id` INTEGER NOT NULL, `gate_flow_name` TEXT NOT NULL, `slug` TEXT NOT NULL, `is_custom` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `install_id` TEXT NOT NULL, `channel` TEXT NOT NULL, `minutes_played` INTEGER NOT NULL, `last_played_at` TEXT NOT NULL, `current_gate` INTEGER NOT NULL, `current_progress_xp` INTEGER NOT NULL, `current_target_xp` INTEGER NOT NULL, `current_gate_completion_percentage` INTEGER NOT NULL, `current_stardust_reward` INTEGER NOT NULL, `all_gates_complete` INTEGER NOT NULL, `days_since_install` INTEGER NOT NULL, `is_attributed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The single key column is the whole row, so each id is stored at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rejected_redemption_ids_table` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Rows are keyed by bundle_id alone, so each bundle id is stored at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `suppressed_campaigns` (`bundle_id` TEXT NOT NULL, PRIMARY KEY(`bundle_id`))");
        // The master table holds the schema identity that Room compares on every open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same string passed as the first hash argument after the
        // delegate. INSERT OR REPLACE overwrites any earlier row under the same id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90382c561cd02779753c66c5218a415b')");
      }

      // Drops the eight app tables but leaves room_master_table in place. The tables are dropped
      // before the callbacks are told, so onDestructiveMigration callbacks see a schema with none
      // of them.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `profile_table`");
        db.execSQL("DROP TABLE IF EXISTS `account_info_table`");
        db.execSQL("DROP TABLE IF EXISTS `interceptor_modal_table`");
        db.execSQL("DROP TABLE IF EXISTS `stardust_header_value_table`");
        db.execSQL("DROP TABLE IF EXISTS `user_earning`");
        db.execSQL("DROP TABLE IF EXISTS `campaign`");
        db.execSQL("DROP TABLE IF EXISTS `rejected_redemption_ids_table`");
        db.execSQL("DROP TABLE IF EXISTS `suppressed_campaigns`");
        // mCallbacks is read once into a local. It may be null when no callbacks were registered,
        // hence the null check before the loop.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Does nothing but forward the event. The tables already exist at this point because
      // RoomOpenHelper runs createAllTables before calling this method.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase is assigned before the tracker is set up and before any callbacks run. Both the
      // tracker and a callback that queries through this database need the connection in place.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        // Sets up invalidation tracking on this connection, so that writes to the tables listed in
        // createInvalidationTracker reach observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Left empty: there is nothing to restore after migrations run.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Removes Room's FTS sync triggers before any migration runs. The shadow-table map in
      // createInvalidationTracker is empty, so this database declares no FTS tables for those
      // triggers to serve.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks the eight tables in a fixed order and returns at the first mismatch, so only that
      // table is reported. Each TableInfo.Column takes a name, a type, a NOT NULL flag, a position
      // in the primary key (1 for the first key column, 0 for none) and a default of null. For
      // example, playTime is INTEGER, NOT NULL and position 1.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // The capacity of 12 matches the twelve columns added below. It only sizes the map; it
        // does not limit it.
        final HashMap<String, TableInfo.Column> _columnsProfileTable = new HashMap<String, TableInfo.Column>(12);
        _columnsProfileTable.put("playTime", new TableInfo.Column("playTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("xp", new TableInfo.Column("xp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("xpLevel", new TableInfo.Column("xpLevel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("gamesPlayed", new TableInfo.Column("gamesPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("creditEarned", new TableInfo.Column("creditEarned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("rewards", new TableInfo.Column("rewards", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("appsPlayed", new TableInfo.Column("appsPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("stardustEarned", new TableInfo.Column("stardustEarned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("stardustBalance", new TableInfo.Column("stardustBalance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("rewardsRedeemed", new TableInfo.Column("rewardsRedeemed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("hasMoreEarnings", new TableInfo.Column("hasMoreEarnings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileTable.put("stellarSocietyTier", new TableInfo.Column("stellarSocietyTier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected on this table, so both sets stay empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileTable = new TableInfo("profile_table", _columnsProfileTable, _foreignKeysProfileTable, _indicesProfileTable);
        // Reads the live table's description from db for comparison with the expected one.
        final TableInfo _existingProfileTable = TableInfo.read(db, "profile_table");
        // A mismatch returns false with both descriptions and the entity class name, and
        // RoomOpenHelper then refuses to open the database.
        if (!_infoProfileTable.equals(_existingProfileTable)) {
          return new RoomOpenHelper.ValidationResult(false, "profile_table(com.seldara.cosmicrewards.core.data.database.entities.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfileTable + "\n"
                  + " Found:\n" + _existingProfileTable);
        }
        // Of these thirteen columns, only email and has_phone_number are NOT NULL, matching the
        // CREATE statement for account_info_table.
        final HashMap<String, TableInfo.Column> _columnsAccountInfoTable = new HashMap<String, TableInfo.Column>(13);
        _columnsAccountInfoTable.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("google", new TableInfo.Column("google", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("has_phone_number", new TableInfo.Column("has_phone_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("phone_number_last_digits", new TableInfo.Column("phone_number_last_digits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("avatar_id", new TableInfo.Column("avatar_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("avatar_name", new TableInfo.Column("avatar_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("avatar_img_set_small", new TableInfo.Column("avatar_img_set_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("avatar_img_set_medium", new TableInfo.Column("avatar_img_set_medium", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("avatar_img_set_large", new TableInfo.Column("avatar_img_set_large", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfoTable.put("avatar_img_set_full", new TableInfo.Column("avatar_img_set_full", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountInfoTable = new TableInfo("account_info_table", _columnsAccountInfoTable, _foreignKeysAccountInfoTable, _indicesAccountInfoTable);
        final TableInfo _existingAccountInfoTable = TableInfo.read(db, "account_info_table");
        if (!_infoAccountInfoTable.equals(_existingAccountInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "account_info_table(com.seldara.cosmicrewards.core.data.database.entities.AccountEntity).\n"
                  + " Expected:\n" + _infoAccountInfoTable + "\n"
                  + " Found:\n" + _existingAccountInfoTable);
        }
        // Two columns, id as the key and refCode; both NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsInterceptorModalTable = new HashMap<String, TableInfo.Column>(2);
        _columnsInterceptorModalTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterceptorModalTable.put("refCode", new TableInfo.Column("refCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterceptorModalTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterceptorModalTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInterceptorModalTable = new TableInfo("interceptor_modal_table", _columnsInterceptorModalTable, _foreignKeysInterceptorModalTable, _indicesInterceptorModalTable);
        final TableInfo _existingInterceptorModalTable = TableInfo.read(db, "interceptor_modal_table");
        if (!_infoInterceptorModalTable.equals(_existingInterceptorModalTable)) {
          return new RoomOpenHelper.ValidationResult(false, "interceptor_modal_table(com.seldara.cosmicrewards.core.data.database.entities.InterceptorModalEntity).\n"
                  + " Expected:\n" + _infoInterceptorModalTable + "\n"
                  + " Found:\n" + _existingInterceptorModalTable);
        }
        // The expected notNull flag for stardustAmount is false, matching its nullable column in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsStardustHeaderValueTable = new HashMap<String, TableInfo.Column>(2);
        _columnsStardustHeaderValueTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStardustHeaderValueTable.put("stardustAmount", new TableInfo.Column("stardustAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStardustHeaderValueTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStardustHeaderValueTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStardustHeaderValueTable = new TableInfo("stardust_header_value_table", _columnsStardustHeaderValueTable, _foreignKeysStardustHeaderValueTable, _indicesStardustHeaderValueTable);
        final TableInfo _existingStardustHeaderValueTable = TableInfo.read(db, "stardust_header_value_table");
        if (!_infoStardustHeaderValueTable.equals(_existingStardustHeaderValueTable)) {
          return new RoomOpenHelper.ValidationResult(false, "stardust_header_value_table(com.seldara.cosmicrewards.core.data.database.entities.StardustHeaderValueEntity).\n"
                  + " Expected:\n" + _infoStardustHeaderValueTable + "\n"
                  + " Found:\n" + _existingStardustHeaderValueTable);
        }
        // Eight columns, with the TEXT id as the key; campaignId is the one nullable column.
        final HashMap<String, TableInfo.Column> _columnsUserEarning = new HashMap<String, TableInfo.Column>(8);
        _columnsUserEarning.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEarning.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEarning.put("awardedStardust", new TableInfo.Column("awardedStardust", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEarning.put("campaignId", new TableInfo.Column("campaignId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEarning.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEarning.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEarning.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEarning.put("daysPassedSinceObtaining", new TableInfo.Column("daysPassedSinceObtaining", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEarning = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEarning = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEarning = new TableInfo("user_earning", _columnsUserEarning, _foreignKeysUserEarning, _indicesUserEarning);
        final TableInfo _existingUserEarning = TableInfo.read(db, "user_earning");
        if (!_infoUserEarning.equals(_existingUserEarning)) {
          return new RoomOpenHelper.ValidationResult(false, "user_earning(com.seldara.cosmicrewards.core.data.database.entities.UserEarningEntity).\n"
                  + " Expected:\n" + _infoUserEarning + "\n"
                  + " Found:\n" + _existingUserEarning);
        }
        // The map capacity of 31 matches the 31 campaign columns. Any column added to the CREATE
        // statement must also be added here, with the same type and nullability.
        final HashMap<String, TableInfo.Column> _columnsCampaign = new HashMap<String, TableInfo.Column>(31);
        _columnsCampaign.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("tracking_link", new TableInfo.Column("tracking_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("prepare_blastoff", new TableInfo.Column("prepare_blastoff", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("has_tile_flag", new TableInfo.Column("has_tile_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("sub_header_goals", new TableInfo.Column("sub_header_goals", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("app_id", new TableInfo.Column("app_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("bundle_id", new TableInfo.Column("bundle_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("app_name", new TableInfo.Column("app_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("header_image", new TableInfo.Column("header_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("screenshot_list", new TableInfo.Column("screenshot_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("gate_flow_id", new TableInfo.Column("gate_flow_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("gate_flow_name", new TableInfo.Column("gate_flow_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("is_custom", new TableInfo.Column("is_custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("install_id", new TableInfo.Column("install_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("minutes_played", new TableInfo.Column("minutes_played", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("last_played_at", new TableInfo.Column("last_played_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("current_gate", new TableInfo.Column("current_gate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("current_progress_xp", new TableInfo.Column("current_progress_xp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("current_target_xp", new TableInfo.Column("current_target_xp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("current_gate_completion_percentage", new TableInfo.Column("current_gate_completion_percentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("current_stardust_reward", new TableInfo.Column("current_stardust_reward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("all_gates_complete", new TableInfo.Column("all_gates_complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("days_since_install", new TableInfo.Column("days_since_install", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampaign.put("is_attributed", new TableInfo.Column("is_attributed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCampaign = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCampaign = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCampaign = new TableInfo("campaign", _columnsCampaign, _foreignKeysCampaign, _indicesCampaign);
        final TableInfo _existingCampaign = TableInfo.read(db, "campaign");
        if (!_infoCampaign.equals(_existingCampaign)) {
          return new RoomOpenHelper.ValidationResult(false, "campaign(com.seldara.cosmicrewards.core.data.database.entities.CampaignEntity).\n"
                  + " Expected:\n" + _infoCampaign + "\n"
                  + " Found:\n" + _existingCampaign);
        }
        // A one-column table whose TEXT id is both the key and the only data.
        final HashMap<String, TableInfo.Column> _columnsRejectedRedemptionIdsTable = new HashMap<String, TableInfo.Column>(1);
        _columnsRejectedRedemptionIdsTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRejectedRedemptionIdsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRejectedRedemptionIdsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRejectedRedemptionIdsTable = new TableInfo("rejected_redemption_ids_table", _columnsRejectedRedemptionIdsTable, _foreignKeysRejectedRedemptionIdsTable, _indicesRejectedRedemptionIdsTable);
        final TableInfo _existingRejectedRedemptionIdsTable = TableInfo.read(db, "rejected_redemption_ids_table");
        if (!_infoRejectedRedemptionIdsTable.equals(_existingRejectedRedemptionIdsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "rejected_redemption_ids_table(com.seldara.cosmicrewards.core.data.database.entities.RejectedRedemptionIdEntity).\n"
                  + " Expected:\n" + _infoRejectedRedemptionIdsTable + "\n"
                  + " Found:\n" + _existingRejectedRedemptionIdsTable);
        }
        // A one-column table whose bundle_id is both the key and the only data.
        final HashMap<String, TableInfo.Column> _columnsSuppressedCampaigns = new HashMap<String, TableInfo.Column>(1);
        _columnsSuppressedCampaigns.put("bundle_id", new TableInfo.Column("bundle_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSuppressedCampaigns = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSuppressedCampaigns = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSuppressedCampaigns = new TableInfo("suppressed_campaigns", _columnsSuppressedCampaigns, _foreignKeysSuppressedCampaigns, _indicesSuppressedCampaigns);
        final TableInfo _existingSuppressedCampaigns = TableInfo.read(db, "suppressed_campaigns");
        if (!_infoSuppressedCampaigns.equals(_existingSuppressedCampaigns)) {
          return new RoomOpenHelper.ValidationResult(false, "suppressed_campaigns(com.seldara.cosmicrewards.core.data.database.entities.SuppressedCampaignEntity).\n"
                  + " Expected:\n" + _infoSuppressedCampaigns + "\n"
                  + " Found:\n" + _existingSuppressedCampaigns);
        }
        // Reached only when all eight tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "90382c561cd02779753c66c5218a415b", "99b3e592fd226103a175e71ed78974ff");
    // A null config.name gives an in-memory database; otherwise the name is the database file. The
    // callback is how the delegate above gets its create, open and migrate events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // Creating the helper does not open the file. The database is opened, and the callbacks run,
    // on the first request for a readable or writable database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empties every table but keeps the schema. assertNotMainThread throws on the main thread unless
  // the builder allowed main-thread queries. All eight DELETEs share one transaction, so if one
  // fails, none of the deletions are committed.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `profile_table`");
      _db.execSQL("DELETE FROM `account_info_table`");
      _db.execSQL("DELETE FROM `interceptor_modal_table`");
      _db.execSQL("DELETE FROM `stardust_header_value_table`");
      _db.execSQL("DELETE FROM `user_earning`");
      _db.execSQL("DELETE FROM `campaign`");
      _db.execSQL("DELETE FROM `rejected_redemption_ids_table`");
      _db.execSQL("DELETE FROM `suppressed_campaigns`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is always ended in finally. If setTransactionSuccessful was never reached
      // because a DELETE threw, ending it rolls back the deletions made so far.
      super.endTransaction();
      // Runs a full WAL checkpoint so that deleted pages are written into the main file. The
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
      // inTransaction stays true and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The table names passed here must match the ones created in createAllTables, or writes to an
  // unlisted table would notify no observer. Both maps are empty because this schema has no FTS
  // shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profile_table","account_info_table","interceptor_modal_table","stardust_header_value_table","user_earning","campaign","rejected_redemption_ids_table","suppressed_campaigns");
  }

  // Maps each DAO type exposed by the getters to the list returned by a static method on the class
  // that getter instantiates. Room uses this map to check that converters required by a DAO have
  // been supplied. Each of the eight entries pairs a getter's return type with its implementation
  // class.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ParamStepRunner.class, ProfileDao2.emptyList());
    _typeConvertersMap.put(SuspendStepRunner.class, AccountInfoDaoImpl.emptyAccounts());
    _typeConvertersMap.put(CampaignDao.class, CampaignDaoImpl.emptyCampaigns());
    _typeConvertersMap.put(SuppressedCampaignDao.class, SuppressedCampaignRoomDao.emptyList());
    _typeConvertersMap.put(RejectedRedemptionClearer.class, RejectedRedemptionDao.emptyList());
    _typeConvertersMap.put(ProfileDao.class, InterceptorModalDao.emptyList());
    _typeConvertersMap.put(ListStepRunner.class, NotificationItem.emptyItems());
    _typeConvertersMap.put(StardustHeaderDao.class, StardustHeaderRoomDao.emptyList());
    return _typeConvertersMap;
  }

  // Returns a new, empty set, so no auto-migration specs are required.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new, empty list, so the builder is given no auto-migrations and any schema version
  // change needs migrations supplied elsewhere.
  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  // Each DAO is created lazily and at most once, guarded by the database lock.
  @Override
  public ParamStepRunner getAccountInfoDao() {
    // The fast path reads the volatile field without locking, once the DAO exists.
    if (accountInfoDao != null) {
      return accountInfoDao;
    } else {
      // On a null field, the lock on this database serializes the first creation.
      synchronized(this) {
        // The null check is repeated under the lock because another thread may have created and
        // assigned the DAO between the first check and acquiring the lock. Without it, two
        // instances could be built and one would overwrite the other.
        if(accountInfoDao == null) {
          // The DAO is built around this database instance, so its queries run on this database's
          // connection and transactions.
          accountInfoDao = new ProfileDao2(this);
        }
        return accountInfoDao;
      }
    }
  }

  // Returns the single AccountInfoDaoImpl instance, typed as SuspendStepRunner, using the same
  // check, lock and recheck as the getter above.
  @Override
  public SuspendStepRunner getCampaignDao() {
    if (campaignDao != null) {
      return campaignDao;
    } else {
      synchronized(this) {
        if(campaignDao == null) {
          campaignDao = new AccountInfoDaoImpl(this);
        }
        return campaignDao;
      }
    }
  }

  // Returns the single CampaignDaoImpl instance, typed as CampaignDao, created at most once under
  // the lock.
  @Override
  public CampaignDao getProfileDao() {
    if (profileDao != null) {
      return profileDao;
    } else {
      synchronized(this) {
        if(profileDao == null) {
          profileDao = new CampaignDaoImpl(this);
        }
        return profileDao;
      }
    }
  }

  // Returns the single SuppressedCampaignRoomDao instance, typed as SuppressedCampaignDao. The
  // lock-free first read relies on rejectedRedemptionDao being volatile.
  @Override
  public SuppressedCampaignDao getRejectedRedemptionDao() {
    if (rejectedRedemptionDao != null) {
      return rejectedRedemptionDao;
    } else {
      synchronized(this) {
        if(rejectedRedemptionDao == null) {
          rejectedRedemptionDao = new SuppressedCampaignRoomDao(this);
        }
        return rejectedRedemptionDao;
      }
    }
  }

  // Returns the single RejectedRedemptionDao instance, typed as RejectedRedemptionClearer, built
  // on first use.
  @Override
  public RejectedRedemptionClearer getLanraTixDao() {
    if (lanraTixDao != null) {
      return lanraTixDao;
    } else {
      synchronized(this) {
        if(lanraTixDao == null) {
          lanraTixDao = new RejectedRedemptionDao(this);
        }
        return lanraTixDao;
      }
    }
  }

  // Returns the single InterceptorModalDao instance, typed as ProfileDao, using the same lazy,
  // locked creation.
  @Override
  public ProfileDao getUserEarningDao() {
    if (userEarningDao != null) {
      return userEarningDao;
    } else {
      synchronized(this) {
        if(userEarningDao == null) {
          userEarningDao = new InterceptorModalDao(this);
        }
        return userEarningDao;
      }
    }
  }

  // Returns the single NotificationItem instance, typed as ListStepRunner, constructed with this
  // database on the first call.
  @Override
  public ListStepRunner getGateProgressDao() {
    if (gateProgressDao != null) {
      return gateProgressDao;
    } else {
      synchronized(this) {
        if(gateProgressDao == null) {
          gateProgressDao = new NotificationItem(this);
        }
        return gateProgressDao;
      }
    }
  }

  // Returns the single StardustHeaderRoomDao instance, typed as StardustHeaderDao. Later calls
  // take the lock-free path and return the cached instance.
  @Override
  public StardustHeaderDao getSuppressedCampaignDao() {
    if (suppressedCampaignDao != null) {
      return suppressedCampaignDao;
    } else {
      synchronized(this) {
        if(suppressedCampaignDao == null) {
          suppressedCampaignDao = new StardustHeaderRoomDao(this);
        }
        return suppressedCampaignDao;
      }
    }
  }
}
