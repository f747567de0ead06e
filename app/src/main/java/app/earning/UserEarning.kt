/*
 * Holds one earning entry, and its empty companion object gives builders such as createUserEarning
 * a place to attach.
 */
package app.earning

data class UserEarning(
    val id: String,
    val source: String,
    val awardedStardust: Int,
    val campaignId: Int?,
    val name: String,
    val imagePath: String,
    val status: String,
    val daysPassedSinceObtaining: String,
    val bonus: Bonus? = null,
)
{

    companion object
}
