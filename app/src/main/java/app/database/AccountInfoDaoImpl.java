/*
 * Persists and observes one account record in account_info_table through Room, flattening the
 * nested avatar and image set into columns 8–13 on write and rebuilding them on read. Writes go
 * through an insert-or-replace adapter and clears through a shared delete statement, each inside a
 * transaction on Room's coroutine executor. process instead wraps the superclass's process in
 * withTransaction, routing back through insertRow. getFlow re-queries the first row whenever the
 * table changes and emits null when it is empty.
 */
package app.database;

import android.database.Cursor;

import app.earnings.entity.AccountEntity;
import app.earnings.entity.AvatarEntity;
import app.earnings.entity.ImgSetEntity;

import kotlinx.coroutines.flow.Flow;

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

// Implementation for AccountInfoDao.
@SuppressWarnings("unchecked")
public final class AccountInfoDaoImpl
	extends SuspendStepRunner
{
	private final RoomDatabase database;
	/**
	 * Builds its prepared statement once from createQuery and reuses it for each insert; rows that
	 * collide on a unique or primary key are replaced rather than rejected.
	 */
	private final EntityInsertionAdapter insertAdapter;
	private final SharedSQLiteStatement deleteAdapter;

	public AccountInfoDaoImpl(RoomDatabase database)
	{
		this.database = database;

		this.insertAdapter = new EntityInsertionAdapter(database)
		{
			@Override
			protected String createQuery()
			{
				// The 13 placeholders must stay in the same order as the bind indexes 1–13 in
				// bindAccount; adding a column means changing both.
				return "INSERT OR REPLACE INTO `account_info_table` (`email`,`username`,`birthday`,`gender`,`google`,`has_phone_number`,`phone_number_last_digits`,`avatar_id`,`avatar_name`,`avatar_img_set_small`,`avatar_img_set_medium`,`avatar_img_set_large`,`avatar_img_set_full`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			protected void bind(SupportSQLiteStatement statement, Object value)
			{
				bindAccount(statement, (AccountEntity) value);
			}

			protected void bindAccount(SupportSQLiteStatement statement, AccountEntity value)
			{
				// Email is bound without a null branch, unlike username, birthday, gender, google
				// and phone digits.
				statement.bindString(1, value.getEmail());

				if (value.getUsername() == null)
				{
					statement.bindNull(2);
				}
				else
				{
					statement.bindString(2, value.getUsername());
				}

				if (value.getBirthday() == null)
				{
					statement.bindNull(3);
				}
				else
				{
					statement.bindString(3, value.getBirthday());
				}

				if (value.getGender() == null)
				{
					statement.bindNull(4);
				}
				else
				{
					statement.bindString(4, value.getGender());
				}

				if (value.getGoogle() == null)
				{
					statement.bindNull(5);
				}
				else
				{
					statement.bindString(5, value.getGoogle());
				}

				// The boolean is stored as 1 or 0; getFlow reads it back as true for any non-zero
				// value.
				statement.bindLong(6, (long) (value.getHasPhoneNumber() ? 1 : 0));

				if (value.getPhoneNumberLastDigits() == null)
				{
					statement.bindNull(7);
				}
				else
				{
					statement.bindString(7, value.getPhoneNumberLastDigits());
				}

				// A missing avatar nulls all six avatar columns, while an avatar without an image
				// set nulls only columns 10–13; getFlow relies on this pattern to decide what to
				// rebuild.
				AvatarEntity avatarEntity = value.getAvatarEntity();

				if (avatarEntity != null)
				{
					statement.bindLong(8, avatarEntity.getId());

					statement.bindString(9, avatarEntity.getName());

					ImgSetEntity imgSetEntity = avatarEntity.getImgSetEntity();

					if (imgSetEntity != null)
					{
						statement.bindString(10, imgSetEntity.getSmall());
						statement.bindString(11, imgSetEntity.getMedium());
						statement.bindString(12, imgSetEntity.getLarge());
						statement.bindString(13, imgSetEntity.getFull());
					}
					else
					{
						statement.bindNull(10);
						statement.bindNull(11);
						statement.bindNull(12);
						statement.bindNull(13);
					}
				}
				else
				{
					statement.bindNull(8);
					statement.bindNull(9);
					statement.bindNull(10);
					statement.bindNull(11);
					statement.bindNull(12);
					statement.bindNull(13);
				}
			}
		};

		// One shared statement is reused for every clear; callers must pair acquire with release,
		// as prepare does.
		this.deleteAdapter = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "DELETE FROM account_info_table";
			}
		};
	}

	/**
	 * Static accessors let other code in the package reach the private database and adapters.
	 */
	static RoomDatabase getDatabase(AccountInfoDaoImpl impl)
	{
		return impl.database;
	}

	static EntityInsertionAdapter getInsertAdapter(AccountInfoDaoImpl impl)
	{
		return impl.insertAdapter;
	}

	static SharedSQLiteStatement getDeleteAdapter(AccountInfoDaoImpl impl)
	{
		return impl.deleteAdapter;
	}

	/**
	 * Returns the shared immutable empty list, so callers cannot add to it.
	 */
	public static List emptyAccounts()
	{
		return Collections.emptyList();
	}

	// Writes account info if persisted account info doesn't exist, otherwise updates existing account info.
	@Override
	public Object emit(final AccountEntity accountEntity, Continuation continuation)
	{
		// Passing true marks the call as a write transaction for Room; the inner
		// begin/setSuccessful/end sequence commits only if insert returns, and endTransaction in
		// finally rolls back if it throws.
		return CoroutinesRoom.execute(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				database.beginTransaction();

				try
				{
					insertAdapter.insert(accountEntity);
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

	/**
	 * Calls super.process rather than process, because the overridden process would wrap itself in
	 * withTransaction again and recurse without end.
	 */
	private Object insertRow(final AccountEntity accountEntity, Continuation continuation)
	{
		return super.process(accountEntity, continuation);
	}

	// Runs the base implementation inside a database transaction.
	@Override
	public Object process(AccountEntity accountEntity, Continuation continuation)
	{
		// The lambda receives the transaction's own continuation and must pass that one on, not
		// the outer continuation, so the superclass work stays inside the transaction.
		return RoomDatabaseKt.withTransaction(database, (transactionContinuation) ->
		{
			return insertRow(accountEntity, transactionContinuation);
		}, continuation);
	}

	// Clears persisted account info.
	@Override
	public Object prepare(Continuation continuation)
	{
		return CoroutinesRoom.execute(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				// The statement is released in the outer finally, so it returns to the shared
				// adapter even when the delete or the commit throws.
				SupportSQLiteStatement statement = deleteAdapter.acquire();

				try
				{
					database.beginTransaction();

					try
					{
						// Removes every row; on an empty table this deletes nothing and still
						// commits.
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

	// Gets persisted account info.
	@Override
	public Flow getFlow()
	{
		// The query is acquired once per getFlow call and reused for every emission of the
		// returned flow; it takes no bind arguments.
		final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM account_info_table LIMIT 1", 0);

		// Passing false means reads run outside a transaction; naming account_info_table makes the
		// flow re-run the callable after each change to that table, including emit and prepare.
		return CoroutinesRoom.createFlow(database, false, new String[]{"account_info_table"}, new Callable<AccountEntity>()
		{
			@Override
			public AccountEntity call()
			{
				AccountEntity accountEntity = null;
				// The cursor is always closed in the finally below, even when a column lookup
				// throws.
				Cursor columns = DBUtil.query(database, roomSQLiteQuery, false, null);

				try
				{
					// Each lookup throws if the column is missing, so a schema without any of
					// these 13 columns fails here before any row is read.
					int emailIndex = CursorUtil.getColumnIndexOrThrow(columns, "email");
					int usernameIndex = CursorUtil.getColumnIndexOrThrow(columns, "username");
					int birthdayIndex = CursorUtil.getColumnIndexOrThrow(columns, "birthday");
					int genderIndex = CursorUtil.getColumnIndexOrThrow(columns, "gender");
					int googleIndex = CursorUtil.getColumnIndexOrThrow(columns, "google");
					int hasPhoneNumberIndex = CursorUtil.getColumnIndexOrThrow(columns, "has_phone_number");
					int phoneNumberLastDigitsIndex = CursorUtil.getColumnIndexOrThrow(columns, "phone_number_last_digits");
					int avatarIdIndex = CursorUtil.getColumnIndexOrThrow(columns, "avatar_id");
					int avatarNameIndex = CursorUtil.getColumnIndexOrThrow(columns, "avatar_name");
					int avatarImgSetSmallIndex = CursorUtil.getColumnIndexOrThrow(columns, "avatar_img_set_small");
					int avatarImgSetMediumIndex = CursorUtil.getColumnIndexOrThrow(columns, "avatar_img_set_medium");
					int avatarImgSetLargeIndex = CursorUtil.getColumnIndexOrThrow(columns, "avatar_img_set_large");
					int avatarImgSetFullIndex = CursorUtil.getColumnIndexOrThrow(columns, "avatar_img_set_full");

					// An empty table skips this block and the flow emits null.
					if (columns.moveToFirst())
					{
						String email = columns.getString(emailIndex);
						String username = columns.isNull(usernameIndex) ? null : columns.getString(usernameIndex);
						String birthday = columns.isNull(birthdayIndex) ? null : columns.getString(birthdayIndex);
						String gender = columns.isNull(genderIndex) ? null : columns.getString(genderIndex);
						String google = columns.isNull(googleIndex) ? null : columns.getString(googleIndex);
						boolean hasPhoneNumber = columns.getInt(hasPhoneNumberIndex) != 0;
						String phoneNumberLastDigits = columns.isNull(phoneNumberLastDigitsIndex) ? null : columns.getString(phoneNumberLastDigitsIndex);

						AvatarEntity avatarEntity = null;

						// An avatar is rebuilt if any of its six columns is non-null, matching the
						// write side: an avatar written without an image set has id and name set
						// and columns 10–13 null, so it comes back with a null image set.
						if (!columns.isNull(avatarIdIndex) || !columns.isNull(avatarNameIndex) || !columns.isNull(avatarImgSetSmallIndex) || !columns.isNull(avatarImgSetMediumIndex)
							|| !columns.isNull(avatarImgSetLargeIndex) || !columns.isNull(avatarImgSetFullIndex))
						{
							int avatarId = columns.getInt(avatarIdIndex);
							String avatarName = columns.getString(avatarNameIndex);
							ImgSetEntity imgSetEntity = null;

							if (!columns.isNull(avatarImgSetSmallIndex) || !columns.isNull(avatarImgSetMediumIndex) || !columns.isNull(avatarImgSetLargeIndex) || !columns.isNull(avatarImgSetFullIndex))
							{
								String small = columns.getString(avatarImgSetSmallIndex);
								String medium = columns.getString(avatarImgSetMediumIndex);
								String large = columns.getString(avatarImgSetLargeIndex);
								String full = columns.getString(avatarImgSetFullIndex);

								imgSetEntity = new ImgSetEntity(small, medium, large, full);
							}

							avatarEntity = new AvatarEntity(avatarId, avatarName, imgSetEntity);
						}

						// Constructor order differs from column order: the avatar comes before
						// hasPhoneNumber and the phone digits.
						accountEntity = new AccountEntity(email, username, birthday, gender, google, avatarEntity, hasPhoneNumber, phoneNumberLastDigits);
					}
				}
				finally
				{
					columns.close();
				}

				return accountEntity;
			}

			@Override
			protected void finalize()
			{
				// Returns the shared query to Room's pool only when the callable is finalized,
				// since every emission reuses it.
				roomSQLiteQuery.release();
			}
		});
	}
}
