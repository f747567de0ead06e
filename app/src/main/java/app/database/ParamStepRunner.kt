/*
 * Room DAO keeping profile_table at one row: process deletes every row and inserts the given
 * profile, param reads a row directly, and flow emits it on change. Both give null when the table
 * is empty.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.earnings.entity.ProfileEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ParamStepRunner {

    @Query("DELETE FROM profile_table")
    abstract suspend fun prepare()

   @get:Query("SELECT * FROM profile_table LIMIT 1")
   abstract val param:ProfileEntity?

    @get:Query("SELECT * FROM profile_table LIMIT 1")
    abstract val flow: Flow<ProfileEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun emit(value: ProfileEntity)

    /**
     * The delete and insert commit together, so a failed insert also undoes the delete.
     */
    @Transaction
    open suspend fun process(value: ProfileEntity) {

        // prepare always runs before emit; emit's result is discarded and param is not read here.
        prepare()
        emit(value)
    }




}
