/*
 * Builds Redemption fixtures whose text fields embed the id.
 */
package app.rewards

/**
 * id must parse as an Int because it also becomes amountInStardust: id "3" gives "value3" and 3.
 */
fun Redemption.Companion.createRedemption(
    id: String = "1",
    status: RedemptionStatus = RedemptionStatus.APPROVED,
    readAt: String? = null
) : Redemption = Redemption(
    id = id,
    value = "value$id",
    status = status,
    brandName = "brandName$id",
    amountInStardust = id.toInt(),
    giftCardImage = "giftCardImage$id",
    readAt = readAt
)

/**
 * Ids run from 1 to count, and a count of 0 or less gives an empty list.
 */
fun Redemption.Companion.createRedemptions(count: Int): List<Redemption> {
    return (1..count).map { createRedemption(id = it.toString()) }
}
