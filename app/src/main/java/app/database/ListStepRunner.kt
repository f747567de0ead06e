/*
 * Room DAO that treats the user_earning table as a replaceable snapshot: process swaps in a new
 * list, and flow emits the whole table again after each change.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.earnings.entity.UserEarningEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ListStepRunner {

    @Query("DELETE FROM user_earning")
    abstract suspend fun prepare()

    @get:Query("SELECT * FROM user_earning")
    abstract val flow: Flow<List<UserEarningEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun emit(value: List<UserEarningEntity>)

    @Transaction
    open suspend fun process(value: List<UserEarningEntity>) {

        // prepare always runs before emit, and emit's result is discarded.
        prepare()
        emit(value)
    }




}
