/*
 * Keeps ApiErrorDto rows in interceptor_modal_table. Insert replaces a row with the same primary
 * key, and clear empties the table. The Flow emits again whenever the table changes, and emits
 * null while the table is empty.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.earnings.entity.ApiErrorDto
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for interceptor_modal_table: reads come back as a Flow of its one row. Insert takes an
 * ApiErrorDto.
 */
@Dao
interface ProfileDao
{
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insert(apiErrorDto: ApiErrorDto)

	@Query("DELETE FROM interceptor_modal_table")
	suspend fun clear()

	@Query("SELECT * FROM interceptor_modal_table LIMIT 1")
	fun getAllProfiles(): Flow<ApiErrorDto?>
}
