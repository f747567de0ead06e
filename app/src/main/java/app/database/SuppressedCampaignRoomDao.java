/*
 * Keeps a set of suppressed campaign bundle ids in the `suppressed_campaigns` table through Room.
 * `clearAll` and `insertAll` are suspending writes that each run in one transaction. `getAll` is a
 * suspending one-shot read that returns the full list, and `observeAll` returns a `Flow` that
 * re-emits the full list after every change to the table. The constructor builds the insert
 * adapter and the delete statement once, and these writes reuse them.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import entity.SuppressedCampaignEntity;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;

public final class SuppressedCampaignRoomDao implements SuppressedCampaignDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public SuppressedCampaignRoomDao(RoomDatabase database) {
        this.database = database;
        // The adapter is typed to `SuppressedCampaignEntity`, so `bind` receives the entity
        // directly with no cast.
        this.insertionAdapter = new EntityInsertionAdapter<SuppressedCampaignEntity>(database) {
            @Override
            protected String createQuery() {
                // `bundle_id` is the only column. OR REPLACE means inserting an id that conflicts
                // with an existing row overwrites it instead of failing the batch.
                return "INSERT OR REPLACE INTO `suppressed_campaigns` (`bundle_id`) VALUES (?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SuppressedCampaignEntity entity) {
                statement.bindString(1, entity.getBundleId());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM suppressed_campaigns";
            }
        };
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        // The delete runs in Room's transaction context and takes effect only if
        // `setTransactionSuccessful` is reached before `endTransaction`.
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
                    // The shared statement is released in the outer finally, so the pool gets it
                    // back even when the transaction throws.
                    clearStatement.release(tmpStatement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<SuppressedCampaignEntity>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM suppressed_campaigns", 0);
        // The read runs outside a transaction, with a cancellation signal so that cancelling the
        // coroutine can abort the query.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<List<SuppressedCampaignEntity>>() {
            @Override
            public List<SuppressedCampaignEntity> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int bundleIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_id");
                    // The list is presized to the row count; an empty table returns an empty list,
                    // not null.
                    List<SuppressedCampaignEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String bundleId = cursor.getString(bundleIdIdx);
                        result.add(new SuppressedCampaignEntity(bundleId));
                    }
                    return result;
                } finally {
                    cursor.close();
                    // This query is used once, so it is released together with the cursor.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<SuppressedCampaignEntity> entities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Every entity in the list is inserted within this one transaction. If any
                    // insert throws, all of them roll back; an empty list commits nothing.
                    insertionAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<SuppressedCampaignEntity>> observeAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM suppressed_campaigns", 0);
        // Room re-runs `call` after each invalidation of `suppressed_campaigns`, so every clear or
        // insert emits the whole current list.
        return CoroutinesRoom.createFlow(database, false, new String[]{"suppressed_campaigns"}, new Callable<List<SuppressedCampaignEntity>>() {
            @Override
            public List<SuppressedCampaignEntity> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int bundleIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bundle_id");
                    List<SuppressedCampaignEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String bundleId = cursor.getString(bundleIdIdx);
                        result.add(new SuppressedCampaignEntity(bundleId));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The flow keeps reusing the same query across emissions, so it is released only
                // when the callable is collected.
                query.release();
            }
        });
    }

    public static List emptyList() {
        // The returned list is immutable, so adding to it throws `UnsupportedOperationException`.
        return Collections.emptyList();
    }
}
