/*
 * Persists a single-row style profile summary in `profile_table` through Room, filling the
 * operations declared by `ParamStepRunner`. `prepare` deletes every row and `emit` inserts or
 * replaces one `ProfileEntity`; each runs as a suspending call in its own transaction. `process`
 * wraps the superclass's `process` in `withTransaction`, so whatever that does with the database
 * joins one transaction. Reads come in two forms that map columns the same way: `getFlow` re-emits
 * the first row whenever the table changes, and `getParam` is a blocking one-shot read. All
 * methods share the adapter and delete statement built once in the constructor.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.earnings.entity.ProfileEntity;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

public final class ProfileDao2 extends ParamStepRunner {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public ProfileDao2(RoomDatabase database) {
        this.database = database;
        // Twelve columns are written in the fixed order listed in the INSERT text, and `bind` must
        // keep the same positions.
        this.insertionAdapter = new EntityInsertionAdapter<ProfileEntity>(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE overwrites a conflicting row instead of failing, which lets `emit`
                // act as an upsert.
                return "INSERT OR REPLACE INTO `profile_table` (`playTime`,`xp`,`xpLevel`,`gamesPlayed`,`creditEarned`,`rewards`,`appsPlayed`,`stardustEarned`,`stardustBalance`,`rewardsRedeemed`,`hasMoreEarnings`,`stellarSocietyTier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ProfileEntity entity) {
                statement.bindLong(1, entity.getPlayTime());
                statement.bindLong(2, entity.getXp());
                // `xpLevel` is the only text column and is bound as a string; every other column
                // is bound as an integer.
                statement.bindString(3, entity.getXpLevel());
                statement.bindLong(4, entity.getGamesPlayed());
                statement.bindLong(5, entity.getCreditEarned());
                statement.bindLong(6, entity.getRewards());
                statement.bindLong(7, entity.getAppsPlayed());
                statement.bindLong(8, entity.getStardustEarned());
                statement.bindLong(9, entity.getStardustBalance());
                statement.bindLong(10, entity.getRewardsRedeemed());
                // SQLite has no boolean type, so `hasMoreEarnings` is stored as 1 or 0; the
                // readers turn it back into a boolean with `!= 0`.
                statement.bindLong(11, entity.getHasMoreEarnings() ? 1L : 0L);
                statement.bindLong(12, entity.getStellarSocietyTier());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM profile_table";
            }
        };
    }

    @Override
    public Object prepare(Continuation<? super Unit> continuation) {
        // The write runs in a transaction context. The delete is committed only if
        // `setTransactionSuccessful` is reached; otherwise it rolls back.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement tmpStatement = clearStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        tmpStatement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The shared statement is returned in the outer finally, so it is freed even
                    // if the transaction cannot be started or ended.
                    clearStatement.release(tmpStatement);
                }
            }
        }, continuation);
    }

    @Override
    public Object emit(final ProfileEntity entity, Continuation<? super Unit> continuation) {
        // `insertionAdapter.insert` binds the entity and executes once; wrapping it in a
        // transaction means a failure leaves no partial row.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object process(ProfileEntity entity, Continuation<? super Unit> continuation) {
        // Runs the inherited implementation inside a database transaction
        return RoomDatabaseKt.withTransaction(database, txContinuation -> insertInternal(entity, txContinuation), continuation);
    }

    @Override
    public Flow getFlow() {
        // With LIMIT 1 and no ORDER BY, the first row is whichever SQLite returns; an empty table
        // yields null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM profile_table LIMIT 1", 0);
        // Room re-runs `call` and emits the new result after every invalidation of
        // `profile_table`.
        return CoroutinesRoom.createFlow(database, false, new String[]{"profile_table"}, new Callable<ProfileEntity>() {
            @Override
            public ProfileEntity call() {
                ProfileEntity _result = null;
                Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
                    int _cursorIndexOfXp = CursorUtil.getColumnIndexOrThrow(_cursor, "xp");
                    int _cursorIndexOfXpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "xpLevel");
                    int _cursorIndexOfGamesPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "gamesPlayed");
                    int _cursorIndexOfCreditEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "creditEarned");
                    int _cursorIndexOfRewards = CursorUtil.getColumnIndexOrThrow(_cursor, "rewards");
                    int _cursorIndexOfAppsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "appsPlayed");
                    int _cursorIndexOfStardustEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "stardustEarned");
                    int _cursorIndexOfStardustBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "stardustBalance");
                    int _cursorIndexOfRewardsRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsRedeemed");
                    int _cursorIndexOfHasMoreEarnings = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMoreEarnings");
                    int _cursorIndexOfStellarSocietyTier = CursorUtil.getColumnIndexOrThrow(_cursor, "stellarSocietyTier");
                    if (_cursor.moveToFirst()) {
                        int _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                        int _tmpXp = _cursor.getInt(_cursorIndexOfXp);
                        String _tmpXpLevel = _cursor.getString(_cursorIndexOfXpLevel);
                        int _tmpGamesPlayed = _cursor.getInt(_cursorIndexOfGamesPlayed);
                        int _tmpCreditEarned = _cursor.getInt(_cursorIndexOfCreditEarned);
                        int _tmpRewards = _cursor.getInt(_cursorIndexOfRewards);
                        int _tmpAppsPlayed = _cursor.getInt(_cursorIndexOfAppsPlayed);
                        // Both stardust columns are read as `long` while the other numeric columns
                        // use `getInt`; the types must match the `ProfileEntity` constructor
                        // order.
                        long _tmpStardustEarned = _cursor.getLong(_cursorIndexOfStardustEarned);
                        long _tmpStardustBalance = _cursor.getLong(_cursorIndexOfStardustBalance);
                        int _tmpRewardsRedeemed = _cursor.getInt(_cursorIndexOfRewardsRedeemed);
                        // A stored 1 reads back as true and 0 as false; any other non-zero value
                        // also reads as true.
                        boolean _tmpHasMoreEarnings = _cursor.getInt(_cursorIndexOfHasMoreEarnings) != 0;
                        int _tmpStellarSocietyTier = _cursor.getInt(_cursorIndexOfStellarSocietyTier);
                        _result = new ProfileEntity(_tmpPlayTime, _tmpXp, _tmpXpLevel, _tmpGamesPlayed, _tmpCreditEarned, _tmpRewards, _tmpAppsPlayed, _tmpStardustEarned, _tmpStardustBalance, _tmpRewardsRedeemed, _tmpHasMoreEarnings, _tmpStellarSocietyTier);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is freed on collection rather than after each `call`, because the flow
                // reuses it for every emission.
                query.release();
            }
        });
    }

    @Override
    public ProfileEntity getParam() {
        ProfileEntity _result;
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM profile_table LIMIT 1", 0);
        // Room throws here if this blocking read is made from inside a suspending transaction on
        // another context, instead of letting it block.
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
            int _cursorIndexOfXp = CursorUtil.getColumnIndexOrThrow(_cursor, "xp");
            int _cursorIndexOfXpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "xpLevel");
            int _cursorIndexOfGamesPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "gamesPlayed");
            int _cursorIndexOfCreditEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "creditEarned");
            int _cursorIndexOfRewards = CursorUtil.getColumnIndexOrThrow(_cursor, "rewards");
            int _cursorIndexOfAppsPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "appsPlayed");
            int _cursorIndexOfStardustEarned = CursorUtil.getColumnIndexOrThrow(_cursor, "stardustEarned");
            int _cursorIndexOfStardustBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "stardustBalance");
            int _cursorIndexOfRewardsRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsRedeemed");
            int _cursorIndexOfHasMoreEarnings = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMoreEarnings");
            int _cursorIndexOfStellarSocietyTier = CursorUtil.getColumnIndexOrThrow(_cursor, "stellarSocietyTier");
            if (_cursor.moveToFirst()) {
                int _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                int _tmpXp = _cursor.getInt(_cursorIndexOfXp);
                String _tmpXpLevel = _cursor.getString(_cursorIndexOfXpLevel);
                int _tmpGamesPlayed = _cursor.getInt(_cursorIndexOfGamesPlayed);
                int _tmpCreditEarned = _cursor.getInt(_cursorIndexOfCreditEarned);
                int _tmpRewards = _cursor.getInt(_cursorIndexOfRewards);
                int _tmpAppsPlayed = _cursor.getInt(_cursorIndexOfAppsPlayed);
                long _tmpStardustEarned = _cursor.getLong(_cursorIndexOfStardustEarned);
                long _tmpStardustBalance = _cursor.getLong(_cursorIndexOfStardustBalance);
                int _tmpRewardsRedeemed = _cursor.getInt(_cursorIndexOfRewardsRedeemed);
                boolean _tmpHasMoreEarnings = _cursor.getInt(_cursorIndexOfHasMoreEarnings) != 0;
                int _tmpStellarSocietyTier = _cursor.getInt(_cursorIndexOfStellarSocietyTier);
                _result = new ProfileEntity(_tmpPlayTime, _tmpXp, _tmpXpLevel, _tmpGamesPlayed, _tmpCreditEarned, _tmpRewards, _tmpAppsPlayed, _tmpStardustEarned, _tmpStardustBalance, _tmpRewardsRedeemed, _tmpHasMoreEarnings, _tmpStellarSocietyTier);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // This is a one-shot read, so the query goes back to the pool as soon as the cursor is
            // closed.
            query.release();
        }
    }

    private Object insertInternal(ProfileEntity entity, Continuation continuation) {
        // Forwards to the superclass implementation, so the lambda in `process` can reach it
        // without dispatching back to this override.
        return super.process(entity, continuation);
    }

    public static List emptyList() {
        // The returned list is immutable, so adding to it throws `UnsupportedOperationException`.
        return Collections.emptyList();
    }
}
