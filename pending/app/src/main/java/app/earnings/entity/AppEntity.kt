package app.earnings.entity

/**
 * Data-class equality compares every field, including the whole screenshot list.
 */
data class AppEntity(
    val id: Int,
    val bundleId: String,
    val name: String,
    val description: String,
    val icon: String,
    val headerImage: String,
    val category: CategoryEntity,
    val screenshotList: List<ScreenshotEntity>
)
