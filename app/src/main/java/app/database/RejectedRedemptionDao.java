/*
 * Gives Room access to `rejected_redemption_ids_table` for `RejectedRedemptionClearer`. `clearAll`
 * is the only operation the interface requires here. It deletes every row in a single suspending
 * transaction, using a shared delete statement that the constructor builds once.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import entity.RejectedRedemptionEntity;

public final class RejectedRedemptionDao implements RejectedRedemptionClearer {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public RejectedRedemptionDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE turns a key conflict into an overwrite rather than an error.
                return "INSERT OR REPLACE INTO `rejected_redemption_ids_table` (`id`) VALUES (?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bindEntity(statement, (RejectedRedemptionEntity) value);
            }

            protected void bindEntity(SupportSQLiteStatement statement, RejectedRedemptionEntity entity) {
                // Binding is not supported here; always throws
                throw null;
            }
        };
        // The DELETE has no WHERE clause, so every row goes; an already empty table is a no-op
        // that still commits.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM rejected_redemption_ids_table";
            }
        };
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        // The callable runs in Room's transaction context, and the caller suspends until the
        // delete has committed or rolled back.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement tmpStatement = clearStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        tmpStatement.executeUpdateDelete();
                        // The delete commits only if this line is reached; an exception earlier
                        // makes `endTransaction` roll back.
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Releasing in the outer finally returns the statement to the shared pool even
                    // when the transaction calls throw.
                    clearStatement.release(tmpStatement);
                }
            }
        }, continuation);
    }

    public static List emptyList() {
        // The returned list is immutable, so adding to it throws `UnsupportedOperationException`.
        return Collections.emptyList();
    }
}
