/*
 * Defines the one-off phone verification events as PhoneVerificationAction values. The two objects
 * leave message null, while every class variant requires a non-null Int message.
 * RedeemGiftCardFailed also keeps the card id and its price.
 */
package app.flags

import app.mvi.PhoneVerificationAction

sealed class PhoneVerificationEvent(open val message: Int? = null) : PhoneVerificationAction {
    data object ClosePhoneVerificationBottomSheet : PhoneVerificationEvent()

    data object ShowPhoneVerification : PhoneVerificationEvent()

    data class ShowSnackBar(
        override val message: Int,
    ) : PhoneVerificationEvent(message)

    data class FetchInfoError(
        override val message: Int,
    ) : PhoneVerificationEvent(message)

    data class RedeemGiftCardFailed(
        val cardId: Int,
        val priceInStardust: Long,
        override val message: Int,
    ) : PhoneVerificationEvent(message)
}
