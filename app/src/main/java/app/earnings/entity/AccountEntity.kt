/*
 * Room table of account profiles with one row per email key; the nullable avatar and its image set
 * are flattened into avatar_ and avatar_img_set_ columns.
 */
package app.earnings.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account_info_table")
data class AccountEntity(
    @PrimaryKey val email: String,
    val username: String?,
    val birthday: String?,
    val gender: String?,
    val google: String?,
    @Embedded(prefix = "avatar_") val avatarEntity: AvatarEntity?,
    @ColumnInfo(name = "has_phone_number") val hasPhoneNumber: Boolean,
    @ColumnInfo(name = "phone_number_last_digits") val phoneNumberLastDigits: String?
)
