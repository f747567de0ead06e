/*
 * Models gift cards as a sealed hierarchy with two data-class variants: one for a card that can be
 * redeemed and one for a card already redeemed. Both pass the same display fields up to the
 * parent. Code holding a GiftCardItem can therefore show the name, both prices, image and terms
 * without checking which variant it has.
 */
package app.flags

sealed class GiftCardItem(
    open val name: String,
    open val priceInOfficialCurrency: String,
    open val priceInStardustText: String,
    open val priceInStardust: Long,
    open val description: String,
    open val imageUrl: String,
    open val terms: String,
) {
    /**
     * This variant is identified by an Int id plus rewardItemId, and its empty companion lets
     * extension functions attach to the type itself.
     */
    data class GiftCardDetails(
        val id: Int,
        val rewardItemId: Int,
        override val name: String,
        override val priceInOfficialCurrency: String,
        override val priceInStardustText: String,
        override val priceInStardust: Long,
        override val description: String,
        override val imageUrl: String,
        override val terms: String,
    ) : GiftCardItem(
        name,
        priceInOfficialCurrency,
        priceInStardustText,
        priceInStardust,
        description,
        imageUrl,
        terms,
    ) {
        companion object
    }

    /**
     * Unlike GiftCardDetails, this variant uses a String id and adds purchaseDate.
     */
    data class RedeemedGiftCardDetails(
        val id: String,
        override val name: String,
        override val priceInOfficialCurrency: String,
        override val priceInStardustText: String,
        override val priceInStardust: Long,
        override val description: String,
        override val imageUrl: String,
        override val terms: String,
        val purchaseDate: String,
    ) : GiftCardItem(
        name,
        priceInOfficialCurrency,
        priceInStardustText,
        priceInStardust,
        description,
        imageUrl,
        terms,
    ) {
        companion object
    }
}
