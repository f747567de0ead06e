package app.rewards

/**
 * Domain model representing a reward management/redemption
 */
data class Redemption(
    val id: String,
    val value: String,
    val status: RedemptionStatus,
    val brandName: String,
    val amountInStardust: Int,
    val giftCardImage: String,
    val readAt: String?,
) {
    /**
     * Empty companion lets fixture helpers be declared as extensions.
     */
    companion object
}
