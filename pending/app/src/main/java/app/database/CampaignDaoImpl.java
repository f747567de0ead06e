package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.earnings.entity.AppEntity;
import app.earnings.entity.CampaignEntity;
import app.earnings.entity.CategoryEntity;
import app.earnings.entity.GateFlowEntity;
import app.earnings.entity.InstallInfoEntity;
import app.json.JsonListCodec;

import i2.r_2;
import i2.u_2;
import i2.x_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import k2.a_2;
import k2.b_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Implementation for CampaignDao.
@SuppressWarnings("unchecked")
public final class CampaignDaoImpl
	implements CampaignDao
{
	private final r_2 database;
	private final i2.j_2 insertAdapter;
	/**
	 * One codec instance serves both writing and reading the screenshot list.
	 */
	private final JsonListCodec converter = new JsonListCodec();

	private final x_2 deleteAdapter;

	public CampaignDaoImpl(r_2 database)
	{
		this.database = database;

		this.insertAdapter = new i2.j_2(database)
		{
			@Override
			protected String e()
			{
				// There are 31 placeholders. The app, category, gate flow and install info objects
				// are flattened into this one row, and the bind indexes 1–31 below must follow the
				// column order.
				return "INSERT OR REPLACE INTO `campaign` (`id`,`tracking_link`,`prepare_blastoff`,`has_tile_flag`,`sub_header_goals`,`app_id`,`bundle_id`,`app_name`,`description`,`icon`,`header_image`,`screenshot_list`,`category_id`,`category_name`,`gate_flow_id`,`gate_flow_name`,`slug`,`is_custom`,`speed`,`install_id`,`channel`,`minutes_played`,`last_played_at`,`current_gate`,`current_progress_xp`,`current_target_xp`,`current_gate_completion_percentage`,`current_stardust_reward`,`all_gates_complete`,`days_since_install`,`is_attributed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			protected void i(n2.k_2 statement, Object value)
			{
				bindCampaign(statement, (CampaignEntity) value);
			}

			protected void bindCampaign(n2.k_2 statement, CampaignEntity value)
			{
				// Only sub_header_goals (index 5) is null-checked. Every other column is bound
				// directly from the entity and its nested objects.
				statement.v(1, value.getId());
				statement.v(2, value.getTrackingLink());
				statement.v(3, value.getPrepareBlastoff());
				// Booleans are stored as 1 or 0 here and at 18, 29 and 31. getCampaign reads any
				// non-zero value as true.
				statement.Q(4, (long) (value.hasTileFlag() ? 1 : 0));

				if (value.getSubHeaderGoals() == null)
				{
					statement.C0(5);
				}
				else
				{
					statement.v(5, value.getSubHeaderGoals());
				}

				AppEntity app = value.getApp();
				statement.Q(6, app.getId());
				statement.v(7, app.getBundleId());
				statement.v(8, app.getName());
				statement.v(9, app.getDescription());
				statement.v(10, app.getIcon());
				statement.v(11, app.getHeaderImage());

				// The screenshot list is stored as JSON text in column 12. getCampaign turns it
				// back into a list with the same converter.
				String screenshotListJson = converter.toJson(app.getScreenshotList());

				statement.v(12, screenshotListJson);

				CategoryEntity category = app.getCategory();

				statement.Q(13, category.getId());
				statement.v(14, category.getName());

				GateFlowEntity gateFlow = value.getGateFlow();

				statement.Q(15, gateFlow.getId());
				statement.v(16, gateFlow.getName());
				statement.v(17, gateFlow.getSlug());
				statement.Q(18, (long) (gateFlow.isCustom() ? 1 : 0));
				statement.Q(19, gateFlow.getSpeed());

				InstallInfoEntity installInfo = value.getInstallInfo();

				statement.v(20, installInfo.getId());
				statement.v(21, installInfo.getChannel());
				statement.Q(22, installInfo.getMinutesPlayed());
				statement.v(23, installInfo.getLastPlayedAt());
				statement.Q(24, installInfo.getCurrentGate());
				statement.Q(25, installInfo.getCurrentProgressXp());
				statement.Q(26, installInfo.getCurrentTargetXp());
				statement.Q(27, installInfo.getCurrentGateCompletionPercentage());
				statement.Q(28, installInfo.getCurrentStardustReward());
				statement.Q(29, (long) (installInfo.isAllGatesComplete() ? 1 : 0));
				statement.Q(30, installInfo.getDaysSinceInstall());
				statement.Q(31, (long) (installInfo.isAttributed() ? 1 : 0));
			}
		};

		this.deleteAdapter = new x_2(database)
		{
			@Override
			public String e()
			{
				return "DELETE FROM campaign";
			}
		};
	}

	static JsonListCodec getConverter(CampaignDaoImpl impl)
	{
		return impl.converter;
	}

	static r_2 getDatabase(CampaignDaoImpl impl)
	{
		return impl.database;
	}

	static i2.j_2 getInsertAdapter(CampaignDaoImpl impl)
	{
		return impl.insertAdapter;
	}

	static x_2 getDeleteAdapter(CampaignDaoImpl impl)
	{
		return impl.deleteAdapter;
	}

	public static List emptyCampaigns()
	{
		return Collections.emptyList();
	}

	// Inserts campaigns.
	@Override
	public Object insertAll(final List campaigns, Continuation continuation)
	{
		return androidx.room.a_2.c(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				// i() runs in finally even if an insert throws. E() is reached only after every
				// campaign in the list has been passed to the adapter.
				database.e();

				try
				{
					insertAdapter.j(campaigns);
					database.E();

					return Unit.INSTANCE;
				}
				finally
				{
					database.i();
				}
			}
		}, continuation);
	}

	// Deletes campaigns.
	@Override
	public Object deleteAll(Continuation continuation)
	{
		return androidx.room.a_2.c(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				// The statement is acquired outside both try blocks. The outer finally returns it
				// whether or not the delete succeeds.
				n2.k_2 statement = deleteAdapter.b();

				try
				{
					database.e();

					try
					{
						statement.z();
						database.E();

						return Unit.INSTANCE;
					}
					finally
					{
						database.i();
					}
				}
				finally
				{
					deleteAdapter.h(statement);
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
		final u_2 roomSQLiteQuery = u_2.d("SELECT * FROM campaign WHERE bundle_id = ? AND id = ?", 2);
		roomSQLiteQuery.v(1, bundleId);
		roomSQLiteQuery.v(2, id);

		CancellationSignal cancellationSignal = b_2.a();

		return androidx.room.a_2.b(database, false, cancellationSignal, new Callable<CampaignEntity>()
		{
			@Override
			public CampaignEntity call()
			{
				Cursor columns = b_2.c(database, roomSQLiteQuery, false, null);

				try
				{
					int idIndex = a_2.d(columns, "id");
					int trackingLinkIndex = a_2.d(columns, "tracking_link");
					int prepareBlastoffIndex = a_2.d(columns, "prepare_blastoff");
					int hasTileFlagIndex = a_2.d(columns, "has_tile_flag");
					int subHeaderGoalsIndex = a_2.d(columns, "sub_header_goals");
					int appIdIndex = a_2.d(columns, "app_id");
					int bundleIdIndex = a_2.d(columns, "bundle_id");
					int appNameIndex = a_2.d(columns, "app_name");
					int descriptionIndex = a_2.d(columns, "description");
					int iconIndex = a_2.d(columns, "icon");
					int headerImageIndex = a_2.d(columns, "header_image");
					int screenshotListIndex = a_2.d(columns, "screenshot_list");
					int categoryIdIndex = a_2.d(columns, "category_id");
					int categoryNameIndex = a_2.d(columns, "category_name");
					int gateFlowIdIndex = a_2.d(columns, "gate_flow_id");
					int gateFlowNameIndex = a_2.d(columns, "gate_flow_name");
					int slugIndex = a_2.d(columns, "slug");
					int isCustomIndex = a_2.d(columns, "is_custom");
					int speedIndex = a_2.d(columns, "speed");
					int installIdIndex = a_2.d(columns, "install_id");
					int channelIndex = a_2.d(columns, "channel");
					int minutesPlayedIndex = a_2.d(columns, "minutes_played");
					int lastPlayedAtIndex = a_2.d(columns, "last_played_at");
					int currentGateIndex = a_2.d(columns, "current_gate");
					int currentProgressXpIndex = a_2.d(columns, "current_progress_xp");
					int currentTargetXpIndex = a_2.d(columns, "current_target_xp");
					int currentGateCompletionPercentageIndex = a_2.d(columns, "current_gate_completion_percentage");
					int currentStardustRewardIndex = a_2.d(columns, "current_stardust_reward");
					int allGatesCompleteIndex = a_2.d(columns, "all_gates_complete");
					int daysSinceInstallIndex = a_2.d(columns, "days_since_install");
					int isAttributedIndex = a_2.d(columns, "is_attributed");

					// Only the first matching row is used. With no match, the method falls through
					// and returns null.
					if (columns.moveToFirst())
					{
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
						long categoryId = columns.getLong(categoryIdIndex);
						String categoryName = columns.getString(categoryNameIndex);

						// The category is built first because AppEntity takes it as a constructor
						// argument.
						CategoryEntity categoryEntity = new CategoryEntity(categoryId, categoryName);
						AppEntity appEntity = new AppEntity(appId, bundleId, appName, description, icon, headerImage, categoryEntity, screenshotList);

						long gateFlowId = columns.getLong(gateFlowIdIndex);
						String gateFlowName = columns.getString(gateFlowNameIndex);
						String slug = columns.getString(slugIndex);
						boolean isCustom = columns.getInt(isCustomIndex) != 0;
						int speed = columns.getInt(speedIndex);

						GateFlowEntity gateFlowEntity = new GateFlowEntity(gateFlowId, gateFlowName, slug, isCustom, speed);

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

						return new CampaignEntity(id, trackingLink, prepareBlastoff, hasTileFlag, subHeaderGoals, appEntity, gateFlowEntity, installInfoEntity);
					}

					return null;
				}
				finally
				{
					columns.close();
					// The query is released after this single read, in the same finally that
					// closes the cursor.
					roomSQLiteQuery.i();
				}
			}
		}, continuation);
	}
}
