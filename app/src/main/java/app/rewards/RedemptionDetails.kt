package app.rewards

/**
 * One redemption's details; unlike Redemption, status is a String and amountInStardust a Long.
 */
data class RedemptionDetails (
    val id: String,
    val value: String,
    val status: String,
    val brandName: String,
    val amountInStardust: Long,
    val purchaseDate: String,
    val giftCardImage: String,
    val description: String,
    val terms: String
){
    companion object
}
