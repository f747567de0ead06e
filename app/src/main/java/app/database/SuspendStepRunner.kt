/*
 * Room DAO keeping account_info_table as a single row: process replaces whatever is stored with
 * the given account inside one transaction, and flow emits that row, or null while the table is
 * empty.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.earnings.entity.AccountEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class SuspendStepRunner {

    @Query("DELETE FROM account_info_table")
    abstract suspend fun prepare()

    @get:Query("SELECT * FROM account_info_table LIMIT 1")
    abstract val flow: Flow<AccountEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun emit(value: AccountEntity)

    @Transaction
    open suspend fun process(value: AccountEntity) {

        // prepare always runs before emit, and emit's result is discarded.
        prepare()
        emit(value)
    }




}
