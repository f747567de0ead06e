/*
 * Column layout for an app to embed in a Room table; the category becomes category_id and
 * category_name, and the screenshotList needs a Room TypeConverter.
 */
package app.earnings.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded

data class AppEntity(
    @ColumnInfo(name = "app_id") val id: Int,
    @ColumnInfo(name = "bundle_id") val bundleId: String,
    @ColumnInfo(name = "app_name") val name: String,
    val description: String,
    val icon: String,
    @ColumnInfo(name = "header_image") val headerImage: String,
    @Embedded(prefix = "category_") val category: CategoryEntity,
    @ColumnInfo(name = "screenshot_list") val screenshotList: List<ScreenshotEntity>
)
