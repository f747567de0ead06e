/*
 * Stores a header value in `stardust_header_value_table` through Room as an `id` plus a nullable
 * `stardustAmount`. Writes (`clearAll`, `insert`) are suspending calls that each run in their own
 * transaction. Reads come as a `Flow` from `observeHeader` that re-emits on every table change, or
 * as a blocking `getHeader`. Both read paths map the cursor the same way and keep a stored NULL
 * amount as null.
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

import app.earnings.entity.StardustHeaderValueEntity;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;

public final class StardustHeaderRoomDao implements StardustHeaderDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public StardustHeaderRoomDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE overwrites a row with a conflicting key, so re-inserting the same id
                // replaces its amount.
                return "INSERT OR REPLACE INTO `stardust_header_value_table` (`id`,`stardustAmount`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bindEntity(statement, (StardustHeaderValueEntity) value);
            }

            protected void bindEntity(SupportSQLiteStatement statement, StardustHeaderValueEntity entity) {
                statement.bindLong(1, entity.getId());
                // A null amount is stored as SQL NULL rather than unboxed; unboxing null would
                // throw a `NullPointerException`.
                if (entity.getStardustAmount() == null) {
                    statement.bindNull(2);
                } else {
                    // For example, an amount of 250 is bound as the integer 250 at position 2.
                    statement.bindLong(2, entity.getStardustAmount());
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM stardust_header_value_table";
            }
        };
    }

    @Override
    public Object clearAll(Continuation continuation) {
        // Runs in Room's transaction context. The delete is kept only if
        // `setTransactionSuccessful` runs before `endTransaction`.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Unit call() {
                SupportSQLiteStatement stmt = clearStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The shared statement returns to its pool in the outer finally, whether or
                    // not the transaction succeeded.
                    clearStatement.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Flow observeHeader() {
        // LIMIT 1 without ORDER BY leaves the choice of row to SQLite; no rows makes the flow emit
        // null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM stardust_header_value_table LIMIT 1", 0);
        // Room watches this table and calls `call` again after each write to it, emitting the new
        // header.
        return CoroutinesRoom.createFlow(database, false, new String[]{"stardust_header_value_table"}, new Callable() {
            @Override
            public StardustHeaderValueEntity call() {
                StardustHeaderValueEntity result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int amtIdx = CursorUtil.getColumnIndexOrThrow(cursor, "stardustAmount");
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIdx);
                        // `isNull` is checked first because `getLong` on a NULL column gives 0,
                        // which would turn a missing amount into a real zero.
                        Long amount = cursor.isNull(amtIdx) ? null : cursor.getLong(amtIdx);
                        result = new StardustHeaderValueEntity(id, amount);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The flow reruns the same query for every emission, so it is returned to the pool
                // only when the callable is collected.
                query.release();
            }
        });
    }

    @Override
    public StardustHeaderValueEntity getHeader() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM stardust_header_value_table LIMIT 1", 0);
        // Room throws if this blocking read is made from inside a suspending transaction on a
        // different context.
        database.assertNotSuspendingTransaction();
        StardustHeaderValueEntity result = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int amtIdx = CursorUtil.getColumnIndexOrThrow(cursor, "stardustAmount");
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(idIdx);
                Long amount = cursor.isNull(amtIdx) ? null : cursor.getLong(amtIdx);
                result = new StardustHeaderValueEntity(id, amount);
            }
            return result;
        } finally {
            cursor.close();
            // The query is released right after use, since nothing else holds it.
            query.release();
        }
    }

    @Override
    public Object insert(final StardustHeaderValueEntity header, Continuation continuation) {
        // The single insert is wrapped in a transaction, so a failure rolls back and leaves the
        // previous row in place.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(header);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    public static List emptyList() {
        // The returned list is immutable, so adding to it throws `UnsupportedOperationException`.
        return Collections.emptyList();
    }
}
