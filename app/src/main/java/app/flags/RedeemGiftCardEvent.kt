/*
 * Lists the events the gift-card redemption screen can raise: dismissing dialogs, consuming an
 * effect, reloading and redeeming, plus a phone-verification flow that covers number entry, step
 * buttons, back and close, code input with focus, resending, and a received SMS Intent.
 */
package app.flags

import android.content.Intent
import app.flags.PhoneVerificationDetails.PhoneVerificationStep

/**
 * Because the interface is sealed, a when over these events can be exhaustive without an else
 * branch, so any new event must be handled there.
 */
sealed interface RedeemGiftCardEvent {
    data object DismissRedeemConfirmationDialog : RedeemGiftCardEvent
    data object MarkEffectAsConsumed : RedeemGiftCardEvent
    data object Reload : RedeemGiftCardEvent
    data object OnRedeemButtonClicked : RedeemGiftCardEvent
    data class RedeemGiftCard(val cardId: Int, val priceInStardust: Long) : RedeemGiftCardEvent

    data class OnPhoneNumberChanged(val phoneNumber: String) : RedeemGiftCardEvent
    data class OnPhoneVerificationButtonClicked(val currentStep: PhoneVerificationStep) :
        RedeemGiftCardEvent
    data object OnPhoneVerificationBackPressed : RedeemGiftCardEvent
    data object OnPhoneVerificationCloseClicked : RedeemGiftCardEvent
    data class OnVerificationCodeChanged(val verificationCode: String, val hasFocus: Boolean) :
        RedeemGiftCardEvent

    data object OnResendCodeClicked : RedeemGiftCardEvent
    data class OnSmsReceived(val intent: Intent) : RedeemGiftCardEvent
}
