package app.database

import androidx.room.Dao
import androidx.room.Query

/**
 * Room DAO for rejected_redemption_ids_table; only clearing is exposed.
 */
@Dao
interface RejectedRedemptionClearer {
    // clearAll removes all rejected redemption entries
    @Query("DELETE FROM rejected_redemption_ids_table")
    suspend fun clearAll()
}
