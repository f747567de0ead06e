/*
 * Table for the stardust header amount; id defaults to 1, giving one shared row.
 */
package app.earnings.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stardust_header_value_table")
data class StardustHeaderValueEntity(@PrimaryKey val id: Int = 1, val stardustAmount: Long?)
