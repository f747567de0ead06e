package dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.database.ListStepRunner;
import app.earnings.entity.UserEarningEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for user_earning, in the form of the other DAO implementations.
 */
public final class NotificationItem extends ListStepRunner {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UserEarningEntity> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public NotificationItem(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserEarningEntity>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `user_earning` (`id`,`source`,`awardedStardust`,`campaignId`,`name`,`imagePath`,`status`,`daysPassedSinceObtaining`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserEarningEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getSource());
                statement.bindLong(3, entity.getAwardedStardust());
                if (entity.getCampaignId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getCampaignId());
                }
                statement.bindString(5, entity.getName());
                statement.bindString(6, entity.getImagePath());
                statement.bindString(7, entity.getStatus());
                statement.bindString(8, entity.getDaysPassedSinceObtaining());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_earning";
            }
        };
    }

    @Override
    public Object prepare(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = clearStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object emit(final List<UserEarningEntity> value, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(value);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object process(List<UserEarningEntity> value, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(database, txContinuation -> insertInternal(value, txContinuation), continuation);
    }

    private Object insertInternal(List<UserEarningEntity> value, Continuation continuation) {
        return super.process(value, continuation);
    }

    @Override
    public Flow<List<UserEarningEntity>> getFlow() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user_earning", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"user_earning"}, new Callable<List<UserEarningEntity>>() {
            @Override
            public List<UserEarningEntity> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int sourceIdx = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int awardedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "awardedStardust");
                    int campaignIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                    int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int imagePathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
                    int statusIdx = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int daysIdx = CursorUtil.getColumnIndexOrThrow(cursor, "daysPassedSinceObtaining");
                    List<UserEarningEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer campaignId = cursor.isNull(campaignIdIdx) ? null : cursor.getInt(campaignIdIdx);
                        result.add(new UserEarningEntity(cursor.getString(idIdx), cursor.getString(sourceIdx), cursor.getInt(awardedIdx),
                                campaignId, cursor.getString(nameIdx), cursor.getString(imagePathIdx), cursor.getString(statusIdx),
                                cursor.getString(daysIdx)));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    public static List emptyItems() {
        return Collections.emptyList();
    }
}
