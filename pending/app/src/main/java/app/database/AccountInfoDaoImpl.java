package app.database;

import android.database.Cursor;

import app.earnings.entity.AccountEntity;
import app.earnings.entity.AvatarEntity;
import app.earnings.entity.ImgSetEntity;

import bf.Flow;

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

// Implementation for AccountInfoDao.
@SuppressWarnings("unchecked")
public final class AccountInfoDaoImpl
	extends AccountInfoDao
{
	private final r_2 database;
	private final i2.j_2 insertAdapter;
	private final x_2 deleteAdapter;

	public AccountInfoDaoImpl(r_2 database)
	{
		this.database = database;

		this.insertAdapter = new i2.j_2(database)
		{
			@Override
			protected String e()
			{
				// The column list has 13 placeholders. The bind indexes 1–13 below must follow
				// this exact order.
				return "INSERT OR REPLACE INTO `account_info_table` (`email`,`username`,`birthday`,`gender`,`google`,`has_phone_number`,`phone_number_last_digits`,`avatar_id`,`avatar_name`,`avatar_img_set_small`,`avatar_img_set_medium`,`avatar_img_set_large`,`avatar_img_set_full`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			protected void i(n2.k_2 statement, Object value)
			{
				bindAccount(statement, (AccountEntity) value);
			}

			protected void bindAccount(n2.k_2 statement, AccountEntity value)
			{
				// Email is bound with no null check, unlike the other text columns.
				statement.v(1, value.getEmail());

				if (value.getUsername() == null)
				{
					statement.C0(2);
				}
				else
				{
					statement.v(2, value.getUsername());
				}

				if (value.getBirthday() == null)
				{
					statement.C0(3);
				}
				else
				{
					statement.v(3, value.getBirthday());
				}

				if (value.getGender() == null)
				{
					statement.C0(4);
				}
				else
				{
					statement.v(4, value.getGender());
				}

				if (value.getGoogle() == null)
				{
					statement.C0(5);
				}
				else
				{
					statement.v(5, value.getGoogle());
				}

				// Stored as 1 or 0. getFlow reads it back as true for any non-zero value.
				statement.Q(6, (long) (value.hasPhoneNumber() ? 1 : 0));

				if (value.getPhoneNumberLastDigits() == null)
				{
					statement.C0(7);
				}
				else
				{
					statement.v(7, value.getPhoneNumberLastDigits());
				}

				AvatarEntity avatarEntity = value.getAvatarEntity();

				// A null avatar nulls all six avatar columns (8–13). An avatar with a null image
				// set nulls only 10–13. getFlow restores either case from which columns are null.
				if (avatarEntity != null)
				{
					statement.Q(8, avatarEntity.getId());

					statement.v(9, avatarEntity.getName());

					ImgSetEntity imgSetEntity = avatarEntity.getImgSetEntity();

					if (imgSetEntity != null)
					{
						statement.v(10, imgSetEntity.getSmall());
						statement.v(11, imgSetEntity.getMedium());
						statement.v(12, imgSetEntity.getLarge());
						statement.v(13, imgSetEntity.getFull());
					}
					else
					{
						statement.C0(10);
						statement.C0(11);
						statement.C0(12);
						statement.C0(13);
					}
				}
				else
				{
					statement.C0(8);
					statement.C0(9);
					statement.C0(10);
					statement.C0(11);
					statement.C0(12);
					statement.C0(13);
				}
			}
		};

		this.deleteAdapter = new x_2(database)
		{
			@Override
			public String e()
			{
				return "DELETE FROM account_info_table";
			}
		};
	}

	static r_2 getDatabase(AccountInfoDaoImpl impl)
	{
		return impl.database;
	}

	static i2.j_2 getInsertAdapter(AccountInfoDaoImpl impl)
	{
		return impl.insertAdapter;
	}

	static x_2 getDeleteAdapter(AccountInfoDaoImpl impl)
	{
		return impl.deleteAdapter;
	}

	/**
	 * Returns an immutable empty list.
	 */
	public static List emptyAccounts()
	{
		return Collections.emptyList();
	}

	// Writes account info if persisted account info doesn't exist, otherwise updates existing account info.
	@Override
	public Object emit(final AccountEntity accountEntity, Continuation continuation)
	{
		return androidx.room.a_2.c(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				// i() is in finally, so it runs even when the insert throws. E() is reached only
				// after the insert returns.
				database.e();

				try
				{
					insertAdapter.k(accountEntity);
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

	/**
	 * Calls the base implementation directly. Calling process here would re-enter the override
	 * below.
	 */
	private Object insertRow(final AccountEntity accountEntity, Continuation continuation)
	{
		return super.process(accountEntity, continuation);
	}

	// Runs the base implementation inside a database transaction.
	@Override
	public Object process(AccountEntity accountEntity, Continuation continuation)
	{
		return androidx.room.f_2.d(database, (transactionContinuation) ->
		{
			return insertRow(accountEntity, transactionContinuation);
		}, continuation);
	}

	// Clears persisted account info.
	@Override
	public Object prepare(Continuation continuation)
	{
		return androidx.room.a_2.c(database, true, new Callable<Unit>()
		{
			@Override
			public Unit call()
			{
				// The statement is acquired outside both try blocks. The outer finally returns it
				// even if the delete or the calls around it throw.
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

	// Gets persisted account info.
	@Override
	public Flow getFlow()
	{
		// Only the first row is read. When the table is empty, the callable returns null.
		final u_2 roomSQLiteQuery = u_2.d("SELECT * FROM account_info_table LIMIT 1", 0);

		return androidx.room.a_2.a(database, false, new String[]{"account_info_table"}, new Callable<AccountEntity>()
		{
			@Override
			public AccountEntity call()
			{
				AccountEntity accountEntity = null;
				Cursor columns = b_2.c(database, roomSQLiteQuery, false, null);

				try
				{
					int emailIndex = a_2.d(columns, "email");
					int usernameIndex = a_2.d(columns, "username");
					int birthdayIndex = a_2.d(columns, "birthday");
					int genderIndex = a_2.d(columns, "gender");
					int googleIndex = a_2.d(columns, "google");
					int hasPhoneNumberIndex = a_2.d(columns, "has_phone_number");
					int phoneNumberLastDigitsIndex = a_2.d(columns, "phone_number_last_digits");
					int avatarIdIndex = a_2.d(columns, "avatar_id");
					int avatarNameIndex = a_2.d(columns, "avatar_name");
					int avatarImgSetSmallIndex = a_2.d(columns, "avatar_img_set_small");
					int avatarImgSetMediumIndex = a_2.d(columns, "avatar_img_set_medium");
					int avatarImgSetLargeIndex = a_2.d(columns, "avatar_img_set_large");
					int avatarImgSetFullIndex = a_2.d(columns, "avatar_img_set_full");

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

						// An avatar is rebuilt when any of its six columns is non-null. This
						// mirrors how bindAccount writes a null avatar.
						if (!columns.isNull(avatarIdIndex) || !columns.isNull(avatarNameIndex) || !columns.isNull(avatarImgSetSmallIndex) || !columns.isNull(avatarImgSetMediumIndex)
							|| !columns.isNull(avatarImgSetLargeIndex) || !columns.isNull(avatarImgSetFullIndex))
						{
							int avatarId = columns.getInt(avatarIdIndex);
							String avatarName = columns.getString(avatarNameIndex);
							ImgSetEntity imgSetEntity = null;

							// An image set is built only when at least one of its four columns is
							// non-null. Otherwise the avatar gets a null image set.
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

						accountEntity = new AccountEntity(email, username, birthday, gender, google, avatarEntity, hasPhoneNumber, phoneNumberLastDigits);
					}
				}
				finally
				{
					columns.close();
				}

				return accountEntity;
			}

			// The query is released here rather than in call(), so repeated runs of call() use the
			// same query.
			@Override
			protected void finalize()
			{
				roomSQLiteQuery.i();
			}
		});
	}
}
