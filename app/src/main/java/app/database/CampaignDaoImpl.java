/*
 * Stores campaigns in the campaign table and reads one back by bundle id and campaign id. Each
 * CampaignEntity is flattened into a single 31-column row: its app (with the app's category), gate
 * flow and install info become columns, and the app's screenshot list is stored as one JSON
 * string. insertAll and deleteAll run their writes in one database transaction through
 * CoroutinesRoom.execute. getCampaign reads the first matching row back into the same nested
 * objects, or returns null when no row matches. The insert adapter, delete statement and converter
 * are created once per instance and shared by all calls.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.earnings.entity.AppEntity;
import app.earnings.entity.CampaignEntity;
import app.earnings.entity.CategoryEntity;
import app.earnings.entity.GateFlowEntity;
import app.earnings.entity.InstallInfoEntity;
import com.seldara.cosmicrewards.core.data.database.ScreenshotListConverter;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Implementation for CampaignDao.
@SuppressWarnings("unchecked")
public final class CampaignDaoImpl
	implements CampaignDao
{
	/**
	 * The one database every statement and query in this class runs against, including the
	 * transactions opened in insertAll and deleteAll.
	 */
	private final RoomDatabase database;
	/**
	 * Writes with INSERT OR REPLACE, so a row that breaks a uniqueness constraint replaces the
	 * stored row instead of failing the insert.
	 */
	private final EntityInsertionAdapter insertAdapter;
	/**
	 * One codec instance serves both writing and reading the screenshot list.
	 */
	private final ScreenshotListConverter converter = new ScreenshotListConverter();

	/**
	 * Built once in the constructor. deleteAll borrows its compiled statement with acquire and
	 * gives it back with release, so the SQL is not recompiled on each call.
	 */
	private final SharedSQLiteStatement deleteAdapter;

	/**
	 * Only builds the two statement holders and stores the database. No SQL runs until a method is
	 * called.
	 */
	public CampaignDaoImpl(RoomDatabase database)
	{
		this.database = database;

		// The anonymous subclass supplies the SQL and the binding logic. The adapter calls bind
		// once for each entity it inserts.
		this.insertAdapter = new EntityInsertionAdapter(database)
		{
			@Override
			protected String createQuery()
			{
				// There are 31 placeholders. The app, category, gate flow and install info objects
				// are flattened into this one row, and the bind indexes 1–31 below must follow the
				// column order.
				return "INSERT OR REPLACE INTO `campaign` (`id`,`tracking_link`,`prepare_blastoff`,`has_tile_flag`,`sub_header_goals`,`app_id`,`bundle_id`,`app_name`,`description`,`icon`,`header_image`,`screenshot_list`,`category_id`,`category_name`,`gate_flow_id`,`gate_flow_name`,`slug`,`is_custom`,`speed`,`install_id`,`channel`,`minutes_played`,`last_played_at`,`current_gate`,`current_progress_xp`,`current_target_xp`,`current_gate_completion_percentage`,`current_stardust_reward`,`all_gates_complete`,`days_since_install`,`is_attributed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			// The adapter passes values as Object, so anything that is not a CampaignEntity fails
			// the cast with a ClassCastException.
			@Override
			protected void bind(SupportSQLiteStatement statement, Object value)
			{
				bindCampaign(statement, (CampaignEntity) value);
			}

			// Binds by position only. Adding or reordering a column means changing createQuery and
			// every index after it in this method.
			protected void bindCampaign(SupportSQLiteStatement statement, CampaignEntity value)
			{
				// Only sub_header_goals (index 5) is null-checked. Every other column is bound
				// directly from the entity and its nested objects.
				statement.bindString(1, value.getId());
				statement.bindString(2, value.getTrackingLink());
				statement.bindString(3, value.getPrepareBlastoff());
				// Booleans are stored as 1 or 0 here and at 18, 29 and 31. getCampaign reads any
				// non-zero value as true.
				statement.bindLong(4, (long) (value.getHasTileFlag() ? 1 : 0));

				if (value.getSubHeaderGoals() == null)
				{
					statement.bindNull(5);
				}
				else
				{
					statement.bindString(5, value.getSubHeaderGoals());
				}

				// The getters of app, category, gate flow and install info are called directly, so
				// a null for any of these objects throws a NullPointerException.
				AppEntity app = value.getApp();
				statement.bindLong(6, app.getId());
				statement.bindString(7, app.getBundleId());
				statement.bindString(8, app.getName());
				statement.bindString(9, app.getDescription());
				statement.bindString(10, app.getIcon());
				statement.bindString(11, app.getHeaderImage());

				// The screenshot list is stored as JSON text in column 12. getCampaign turns it
				// back into a list with the same converter.
				String screenshotListJson = converter.toJson(app.getScreenshotList());

				statement.bindString(12, screenshotListJson);

				// The category is reached through the app, not the campaign, and fills columns 13
				// and 14.
				CategoryEntity category = app.getCategory();

				statement.bindLong(13, category.getId());
				statement.bindString(14, category.getName());

				// Fills columns 15 to 19. The isCustom flag at 18 uses the same 1 or 0 encoding as
				// has_tile_flag.
				GateFlowEntity gateFlow = value.getGateFlow();

				statement.bindLong(15, gateFlow.getId());
				statement.bindString(16, gateFlow.getName());
				statement.bindString(17, gateFlow.getSlug());
				statement.bindLong(18, (long) (gateFlow.isCustom() ? 1 : 0));
				statement.bindLong(19, gateFlow.getSpeed());

				// The last twelve columns, 20 to 31, come from install info. The counters and XP
				// values are widened to long for bindLong.
				InstallInfoEntity installInfo = value.getInstallInfo();

				statement.bindString(20, installInfo.getId());
				statement.bindString(21, installInfo.getChannel());
				statement.bindLong(22, installInfo.getMinutesPlayed());
				statement.bindString(23, installInfo.getLastPlayedAt());
				statement.bindLong(24, installInfo.getCurrentGate());
				statement.bindLong(25, installInfo.getCurrentProgressXp());
				statement.bindLong(26, installInfo.getCurrentTargetXp());
				statement.bindLong(27, installInfo.getCurrentGateCompletionPercentage());
				statement.bindLong(28, installInfo.getCurrentStardustReward());
				statement.bindLong(29, (long) (installInfo.getAllGatesComplete() ? 1 : 0));
				statement.bindLong(30, installInfo.getDaysSinceInstall());
				statement.bindLong(31, (long) (installInfo.isAttributed() ? 1 : 0));
			}
		};

		// The DELETE has no WHERE clause, so it removes every row in the campaign table.
		this.deleteAdapter = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "DELETE FROM campaign";
			}
		};
	}

	/**
	 * Static accessors that return the instance fields unchanged, one for each field.
	 */
	static ScreenshotListConverter getConverter(CampaignDaoImpl impl)
	{
		return impl.converter;
	}

	static RoomDatabase getDatabase(CampaignDaoImpl impl)
	{
		return impl.database;
	}

	static EntityInsertionAdapter getInsertAdapter(CampaignDaoImpl impl)
	{
		return impl.insertAdapter;
	}

	static SharedSQLiteStatement getDeleteAdapter(CampaignDaoImpl impl)
	{
		return impl.deleteAdapter;
	}

	/**
	 * Returns Collections.emptyList(), which is immutable: calling add on it throws
	 * UnsupportedOperationException.
	 */
	public static List emptyCampaigns()
	{
		return Collections.emptyList();
	}

	// Inserts campaigns.
	@Override
	public Object insertAll(final List campaigns, Continuation continuation)
	{
		// The true argument marks this as a write that runs in a transaction. The Unit result only
		// signals completion to the suspending caller.
		return CoroutinesRoom.execute(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				// i() runs in finally even if an insert throws. E() is reached only after every
				// campaign in the list has been passed to the adapter.
				database.beginTransaction();

				try
				{
					// The adapter inserts each element of the list in turn within this single
					// transaction. If one element fails, the transaction is not marked successful,
					// so none of the rows are committed. An empty list inserts nothing and still
					// commits.
					insertAdapter.insert(campaigns);
					database.setTransactionSuccessful();

					return Unit.INSTANCE;
				}
				finally
				{
					database.endTransaction();
				}
			}
		}, continuation);
	}

	// Deletes campaigns.
	@Override
	public Object deleteAll(Continuation continuation)
	{
		// Follows the same acquire, transaction and release pattern as insertAll, but runs the
		// shared DELETE statement.
		return CoroutinesRoom.execute(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				// The statement is acquired outside both try blocks. The outer finally returns it
				// whether or not the delete succeeds.
				SupportSQLiteStatement statement = deleteAdapter.acquire();

				try
				{
					database.beginTransaction();

					try
					{
						// executeUpdateDelete returns the number of rows removed, but the count is
						// discarded and the caller only gets Unit.
						statement.executeUpdateDelete();
						database.setTransactionSuccessful();

						return Unit.INSTANCE;
					}
					finally
					{
						database.endTransaction();
					}
				}
				finally
				{
					deleteAdapter.release(statement);
				}
			}
		}, continuation);
	}

	// Gets campaign by bundle id and campaign id.
	@Override
	public Object getCampaign(String bundleId, String id, Continuation continuation)
	{
		// The placeholder order is fixed: index 1 is the bundle id and index 2 is the campaign id,
		// matching the WHERE clause.
		final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM campaign WHERE bundle_id = ? AND id = ?", 2);
		roomSQLiteQuery.bindString(1, bundleId);
		roomSQLiteQuery.bindString(2, id);

		// Created so that cancelling the calling coroutine can also cancel the pending query.
		CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();

		// The false argument marks this as a read that runs outside a transaction.
		return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<CampaignEntity>()
		{
			@Override
			public CampaignEntity call()
			{
				// The third argument is false, so the cursor is read in place and not copied into
				// memory first.
				Cursor columns = DBUtil.query(database, roomSQLiteQuery, false, null);

				try
				{
					// Each index lookup throws IllegalArgumentException if the result has no
					// column with that name. Indexes are resolved by name, so the order of columns
					// in SELECT * does not matter.
					int idIndex = CursorUtil.getColumnIndexOrThrow(columns, "id");
					int trackingLinkIndex = CursorUtil.getColumnIndexOrThrow(columns, "tracking_link");
					int prepareBlastoffIndex = CursorUtil.getColumnIndexOrThrow(columns, "prepare_blastoff");
					int hasTileFlagIndex = CursorUtil.getColumnIndexOrThrow(columns, "has_tile_flag");
					int subHeaderGoalsIndex = CursorUtil.getColumnIndexOrThrow(columns, "sub_header_goals");
					int appIdIndex = CursorUtil.getColumnIndexOrThrow(columns, "app_id");
					int bundleIdIndex = CursorUtil.getColumnIndexOrThrow(columns, "bundle_id");
					int appNameIndex = CursorUtil.getColumnIndexOrThrow(columns, "app_name");
					int descriptionIndex = CursorUtil.getColumnIndexOrThrow(columns, "description");
					int iconIndex = CursorUtil.getColumnIndexOrThrow(columns, "icon");
					int headerImageIndex = CursorUtil.getColumnIndexOrThrow(columns, "header_image");
					int screenshotListIndex = CursorUtil.getColumnIndexOrThrow(columns, "screenshot_list");
					int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(columns, "category_id");
					int categoryNameIndex = CursorUtil.getColumnIndexOrThrow(columns, "category_name");
					int gateFlowIdIndex = CursorUtil.getColumnIndexOrThrow(columns, "gate_flow_id");
					int gateFlowNameIndex = CursorUtil.getColumnIndexOrThrow(columns, "gate_flow_name");
					int slugIndex = CursorUtil.getColumnIndexOrThrow(columns, "slug");
					int isCustomIndex = CursorUtil.getColumnIndexOrThrow(columns, "is_custom");
					int speedIndex = CursorUtil.getColumnIndexOrThrow(columns, "speed");
					int installIdIndex = CursorUtil.getColumnIndexOrThrow(columns, "install_id");
					int channelIndex = CursorUtil.getColumnIndexOrThrow(columns, "channel");
					int minutesPlayedIndex = CursorUtil.getColumnIndexOrThrow(columns, "minutes_played");
					int lastPlayedAtIndex = CursorUtil.getColumnIndexOrThrow(columns, "last_played_at");
					int currentGateIndex = CursorUtil.getColumnIndexOrThrow(columns, "current_gate");
					int currentProgressXpIndex = CursorUtil.getColumnIndexOrThrow(columns, "current_progress_xp");
					int currentTargetXpIndex = CursorUtil.getColumnIndexOrThrow(columns, "current_target_xp");
					int currentGateCompletionPercentageIndex = CursorUtil.getColumnIndexOrThrow(columns, "current_gate_completion_percentage");
					int currentStardustRewardIndex = CursorUtil.getColumnIndexOrThrow(columns, "current_stardust_reward");
					int allGatesCompleteIndex = CursorUtil.getColumnIndexOrThrow(columns, "all_gates_complete");
					int daysSinceInstallIndex = CursorUtil.getColumnIndexOrThrow(columns, "days_since_install");
					int isAttributedIndex = CursorUtil.getColumnIndexOrThrow(columns, "is_attributed");

					// Only the first matching row is used. With no match, the method falls through
					// and returns null.
					if (columns.moveToFirst())
					{
						// Inside the if block, id and bundleId are the values read from the row
						// and hide the method parameters that share those names.
						String id = columns.getString(idIndex);
						String trackingLink = columns.getString(trackingLinkIndex);
						String prepareBlastoff = columns.getString(prepareBlastoffIndex);
						boolean hasTileFlag = columns.getInt(hasTileFlagIndex) != 0;
						String subHeaderGoals = columns.isNull(subHeaderGoalsIndex) ? null : columns.getString(subHeaderGoalsIndex);
						int appId = columns.getInt(appIdIndex);
						String bundleId = columns.getString(bundleIdIndex);
						String appName = columns.getString(appNameIndex);
						String description = columns.getString(descriptionIndex);
						String icon = columns.getString(iconIndex);
						String headerImage = columns.getString(headerImageIndex);
						String screenshotListJson = columns.getString(screenshotListIndex);
						// Reverses the toJson call made in bindCampaign for column 12.
						List screenshotList = converter.fromJson(screenshotListJson);
						// Category and gate flow ids are read with getLong, while appId is read
						// with getInt. Each must match the type its entity constructor takes.
						long categoryId = columns.getLong(categoryIdIndex);
						String categoryName = columns.getString(categoryNameIndex);

						// The category is built first because AppEntity takes it as a constructor
						// argument.
						CategoryEntity categoryEntity = new CategoryEntity(categoryId, categoryName);
						AppEntity appEntity = new AppEntity(appId, bundleId, appName, description, icon, headerImage, categoryEntity, screenshotList);

						// The gate flow is rebuilt from columns 15 to 19, mirroring the order used
						// in bindCampaign.
						long gateFlowId = columns.getLong(gateFlowIdIndex);
						String gateFlowName = columns.getString(gateFlowNameIndex);
						String slug = columns.getString(slugIndex);
						boolean isCustom = columns.getInt(isCustomIndex) != 0;
						int speed = columns.getInt(speedIndex);

						GateFlowEntity gateFlowEntity = new GateFlowEntity(gateFlowId, gateFlowName, slug, isCustom, speed);

						// Every install info field except the two booleans is read as a plain
						// value. getInt on a null column returns 0, so a null stored there reads
						// back as 0 and not as null.
						String installId = columns.getString(installIdIndex);
						String channel = columns.getString(channelIndex);
						int minutesPlayed = columns.getInt(minutesPlayedIndex);
						String lastPlayedAt = columns.getString(lastPlayedAtIndex);
						int currentGate = columns.getInt(currentGateIndex);
						int currentProgressXp = columns.getInt(currentProgressXpIndex);
						int currentTargetXp = columns.getInt(currentTargetXpIndex);
						int currentGateCompletionPercentage = columns.getInt(currentGateCompletionPercentageIndex);
						int currentStardustReward = columns.getInt(currentStardustRewardIndex);
						boolean allGatesComplete = columns.getInt(allGatesCompleteIndex) != 0;
						int daysSinceInstall = columns.getInt(daysSinceInstallIndex);
						boolean isAttributed = columns.getInt(isAttributedIndex) != 0;

						InstallInfoEntity installInfoEntity = new InstallInfoEntity(installId, channel, minutesPlayed, lastPlayedAt, currentGate, currentProgressXp, currentTargetXp,
							currentGateCompletionPercentage, currentStardustReward, allGatesComplete, daysSinceInstall, isAttributed);

						// Builds the result from the three nested objects in the same argument
						// order the entity constructor defines. For example, a row stored with
						// has_tile_flag 1 comes back with hasTileFlag set to true.
						return new CampaignEntity(id, trackingLink, prepareBlastoff, hasTileFlag, subHeaderGoals, appEntity, gateFlowEntity, installInfoEntity);
					}

					return null;
				}
				finally
				{
					columns.close();
					// The query is released after this single read, in the same finally that
					// closes the cursor.
					roomSQLiteQuery.release();
				}
			}
		}, continuation);
	}
}
