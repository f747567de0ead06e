package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import app.earnings.entity.StardustHeaderValueEntity

/**
 * stardustAmount may be null. Implementations return null when no header row exists.
 */
@Dao
interface StardustHeaderDao {
    // observeHeader observes the stardust header value
    @Query("SELECT * FROM stardust_header_value_table LIMIT 1")
    fun observeHeader(): Flow<StardustHeaderValueEntity?>

    // getHeader returns the current stardust header value
    @Query("SELECT * FROM stardust_header_value_table LIMIT 1")
    fun getHeader(): StardustHeaderValueEntity?

    // insert inserts or replaces the stardust header value
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(header: StardustHeaderValueEntity)

    // clearAll clears all entries
    @Query("DELETE FROM stardust_header_value_table")
    suspend fun clearAll()
}
