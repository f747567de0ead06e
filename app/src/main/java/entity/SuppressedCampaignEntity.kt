package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A suppressed campaign, stored by its bundle id.
 */
@Entity(tableName = "suppressed_campaigns")
data class SuppressedCampaignEntity(@PrimaryKey @ColumnInfo(name = "bundle_id") val bundleId: String)
