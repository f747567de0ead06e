package app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.earnings.entity.CampaignEntity

// Interface for accessing campaigns.
@Dao
interface CampaignDao
{
	/**
	 * Stores every campaign in the list in one call.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insertAll(list: List<CampaignEntity>)

	/**
	 * Removes all stored campaigns.
	 */
	@Query("DELETE FROM campaign")
	suspend fun deleteAll()

	// Gets campaign by bundle id and campaign id.
	@Query("SELECT * FROM campaign WHERE bundle_id = :bundleId AND id = :campaignId")
	suspend fun getCampaign(bundleId: String, campaignId: String): CampaignEntity?
}
