/*
 * Holds the immutable state of the gift-card redemption screen; every property has a default, so
 * RedeemGiftCardUiState() starts with no card, zero balance and all dialogs hidden.
 */
package app.flags

import app.mvi.UiState

data class RedeemGiftCardUiState(
    val giftCardDetails: GiftCardItem? = null,
    val stardustBalance: Long = 0,
    val isLoading: Boolean = false,
    val isAffordable: Boolean = false,
    val hasErrorToLoadGameData: Boolean = false,
    val isRedeemConfirmationDialogVisible: Boolean = false,
    val showGiftCardRedeemedSuccessfullyDialog: Boolean = false,
    val redemptionTimeText: String = "",
    val phoneVerificationDetails: PhoneVerificationDetails = PhoneVerificationDetails()
) : UiState
