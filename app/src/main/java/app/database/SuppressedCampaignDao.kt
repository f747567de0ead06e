/*
 * Stores suppressed campaigns. REPLACE makes reinserting an existing key overwrite it rather than
 * fail, so insertAll accepts rows already present.
 */
package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import entity.SuppressedCampaignEntity

/**
 * Rows hold one bundle_id each. observeAll emits the whole list again after every table change.
 */
@Dao
interface SuppressedCampaignDao {
    @Query("DELETE FROM suppressed_campaigns")
    suspend fun clearAll()

    @Query("SELECT * FROM suppressed_campaigns")
    suspend fun getAll(): List<SuppressedCampaignEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<SuppressedCampaignEntity>)

    /**
     * Unlike getAll, this is not suspend: the Flow runs the query on collection and again after
     * each change to the table.
     */
    @Query("SELECT * FROM suppressed_campaigns")
    fun observeAll(): Flow<List<SuppressedCampaignEntity>>
}
