/*
 * Room table row for one user earning, keyed by a string id; campaign id may be null.
 */
package app.earnings.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_earning")
data class UserEarningEntity(
    @PrimaryKey val id: String,
    val source: String,
    val awardedStardust: Int,
    val campaignId: Int?,
    val name: String,
    val imagePath: String,
    val status: String,
    val daysPassedSinceObtaining: String,
)
