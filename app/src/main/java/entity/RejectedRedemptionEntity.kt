package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id of a rejected redemption.
 */
@Entity(tableName = "rejected_redemption_ids_table")
data class RejectedRedemptionEntity(@PrimaryKey val id: String)
