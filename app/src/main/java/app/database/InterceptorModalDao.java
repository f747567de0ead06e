/*
 * Keeps rows of `interceptor_modal_table` in Room, each row an `id` and `refCode` pair carried by
 * `ApiErrorDto`. The constructor builds the insert adapter and the delete statement once, and
 * every later call reuses them. `clear` and `insert` are suspending writes that each run in their
 * own transaction through `CoroutinesRoom.execute`. `getAllProfiles` returns a `Flow` that
 * re-reads one row each time Room reports a change to the table.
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

import app.earnings.entity.ApiErrorDto;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;

public final class InterceptorModalDao implements ProfileDao {
    private final RoomDatabase database;
    /**
     * The adapter is raw-typed, so its `bind` receives `Object` and casts it to `ApiErrorDto`.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public InterceptorModalDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE means a row that conflicts on a key is overwritten instead of making
                // the insert fail, so inserting the same key twice leaves one row holding the
                // latest `refCode`.
                return "INSERT OR REPLACE INTO `interceptor_modal_table` (`id`,`refCode`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                // Passing anything other than an `ApiErrorDto` to the adapter fails here with a
                // `ClassCastException`.
                bindEntity(statement, (ApiErrorDto) value);
            }

            protected void bindEntity(SupportSQLiteStatement statement, ApiErrorDto entity) {
                // Placeholder positions 1 and 2 follow the column order `id`, `refCode` in the
                // INSERT text.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getRefCode());
            }
        };
        // A shared statement is compiled once and lent out through `acquire` and `release`, so
        // repeated clears do not rebuild the SQL.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM interceptor_modal_table";
            }
        };
    }

    @Override
    public Object clear(Continuation continuation) {
        // Passing `true` makes Room run the callable in a transaction context; the caller gets
        // `Unit` or a suspension marker.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Unit call() {
                SupportSQLiteStatement stmt = clearStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        // `endTransaction` commits only if `setTransactionSuccessful` was reached,
                        // so a failing delete rolls back and leaves the table untouched.
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The statement goes back to the shared pool in the outer finally, even when
                    // beginning or ending the transaction throws.
                    clearStatement.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(ApiErrorDto entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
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
    public Flow getAllProfiles() {
        // LIMIT 1 has no ORDER BY, so SQLite decides which row comes back when there are several.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM interceptor_modal_table LIMIT 1", 0);
        // The table-name array tells Room which invalidations re-run `call`, so each write to this
        // table emits a fresh value.
        return CoroutinesRoom.createFlow(database, false, new String[]{"interceptor_modal_table"}, new Callable() {
            @Override
            public ApiErrorDto call() {
                ApiErrorDto result = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int refCodeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "refCode");
                    // An empty table leaves `moveToFirst` false, so the flow emits null.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIdx);
                        int refCode = cursor.getInt(refCodeIdx);
                        result = new ApiErrorDto(id, refCode);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when the callable is collected, because the same
                // query object is re-run for every emission of the flow.
                query.release();
            }
        });
    }

    public static List emptyList() {
        // The returned list is immutable, so adding to it throws `UnsupportedOperationException`.
        return Collections.emptyList();
    }
}
