/*
 * Drives a gift-card redemption screen: it loads either an already-redeemed card or a catalog
 * item, optionally puts a phone-verification step in front of redeeming, and then performs the
 * redemption. UI state lives in mutableState and is merged with the observed profile, so the
 * balance, the verified flag and the last phone digits always come from the profile when one is
 * present. When the feature flag is on, a redeem click starts the SMS Retriever and then runs one
 * of two paths. An unverified user enters a phone number and receives a code. A verified user is
 * sent a code straight away. In both paths a code typed in or read from an SMS goes to verifyCode,
 * which redeems the reward, refreshes the profile and closes the sheet. One-shot UI actions such
 * as snackbars, sheets and error dialogs are sent as PhoneVerificationEvent effects, not held in
 * state.
 */
package app.flags

import android.app.Application
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.seldara.cosmicrewards.R
import api.result.ApiResult.Companion.isBadRequest
import api.result.ApiResult.Companion.isNotFound
import api.result.ApiResult.Companion.isUnprocessable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.auth.ProfileRepository
import app.earning.Profile
import app.featureflag.FeatureFlagManager
import app.flags.PhoneVerificationDetails.PhonePatternItem
import app.flags.PhoneVerificationDetails.PhoneVerificationError
import app.flags.PhoneVerificationDetails.PhoneVerificationStep
import app.flags.PhoneVerificationDetails.VerificationCodeContent
import app.flags.PhoneVerificationDetails.VerificationCodeContent.BorderColor
import app.mvi.StatefulViewModel
import app.prefs2.PreferencesStore
import app.rewards2.RewardsDataSource
import app.util.DispatcherProvider
import api.result.ApiResult
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import java.util.regex.Pattern

/**
 * Saved-state keys are read once when the object is built, so a new value passed to the screen
 * only takes effect in a new instance.
 */
@HiltViewModel
class RedeemViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    private val app: Application,
    private val rewardRepository: RewardsDataSource,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlagManager: FeatureFlagManager,
    private val profileRepository: ProfileRepository,
    sharingStarted: SharingStarted,
) : StatefulViewModel<RedeemGiftCardUiState, PhoneVerificationEvent>(savedStateHandler) {

    /**
     * Recomputed whenever the profile or the UI state emits. A null profile gives a balance of 0
     * and an unverified flag, but the last digits fall back to whatever the UI state holds, such
     * as the digits that submitPhoneNumber stores.
     */
    private val combinedState = combine(
        profileRepository.observeProfileState(),
        mutableState
    ) { profile: Profile?, uiState: RedeemGiftCardUiState ->
        uiState.copy(
            stardustBalance = profile?.stardustBalance ?: 0,
            phoneVerificationDetails = uiState.phoneVerificationDetails.copy(
                isPhoneNumberVerified = profile?.isPhoneNumberVerified ?: false,
                phoneNumberLastDigits = profile?.phoneNumberLastDigits
                    ?: uiState.phoneVerificationDetails.phoneNumberLastDigits,
            )
        )
    }.stateIn(
        viewModelScope,
        sharingStarted,
        createInitialState(),
    )

    /**
     * Also used as the stateIn seed. The screen starts in loading, and isAffordable is false when
     * the key is missing or is not a Boolean.
     */
    override fun createInitialState(): RedeemGiftCardUiState {
        return RedeemGiftCardUiState(
            isLoading = true,
            isAffordable = getSavedValue("isAffordable") as? Boolean ?: false
        )
    }


    /**
     * The safe cast yields null for a missing key or a value of the wrong type.
     */
    private val rewardId: Int? = getSavedValue("rewardId") as? Int
    private val catalogId: Int? = getSavedValue("catalogId") as? Int
    /**
     * Chooses between the redeemed-details path and the catalog path in init and on Reload.
     */
    private val isGiftCardRedeemed: Boolean = getSavedValue("isGiftCardRedeemed") as? Boolean ?: false
    private val redemptionId: String? = getSavedValue("redemptionId") as? String

    override val stateFlow: StateFlow<RedeemGiftCardUiState>
        get() = combinedState

    /**
     * Entry point for every UI event. Each branch either changes state synchronously or starts one
     * of the coroutine flows below.
     */
    fun onEvent(event: RedeemGiftCardEvent) {
        when (event) {
            // Unlike init, this tries the catalog path when the card is marked redeemed but has no
            // redemptionId, and it emits no error effect when neither path applies.
            RedeemGiftCardEvent.Reload -> if (isGiftCardRedeemed && redemptionId != null) {
                redeemGiftCard(redemptionId)
            } else if (rewardId != null && catalogId != null) {
                redeemCatalogItem(rewardId, catalogId)
            }

            is RedeemGiftCardEvent.RedeemGiftCard -> redeemReward(event.cardId, event.priceInStardust)
            is RedeemGiftCardEvent.OnPhoneNumberChanged -> validatePhoneInput(event.phoneNumber)
            is RedeemGiftCardEvent.OnRedeemButtonClicked -> {
                // With verification on, the confirmation dialog is not shown here. The SMS
                // listener starts first, and verifyCode redeems once a code is accepted.
                if (featureFlagManager.shouldShowPhoneVerification()) {
                    startSmsRetriever()
                } else {
                    // With verification off, the dialog's confirm action is expected to send
                    // RedeemGiftCard directly.
                    setState { enableButton(this) }
                }
            }

            is RedeemGiftCardEvent.DismissRedeemConfirmationDialog -> setState { clearError(this) }
            // Lets the screen acknowledge an effect once it has handled it.
            RedeemGiftCardEvent.MarkEffectAsConsumed -> clearEffect()
            is RedeemGiftCardEvent.OnSmsReceived -> handleSmsIntent(event.intent)
            // Goes back from the code step to phone entry. The entered phone number and its
            // pattern are kept.
            RedeemGiftCardEvent.OnPhoneVerificationBackPressed -> setState {
                clearPhoneInput(
                    this
                )
            }
            // Discards the progress of the sheet and closes it.
            RedeemGiftCardEvent.OnPhoneVerificationCloseClicked -> resetVerification()
            is RedeemGiftCardEvent.OnPhoneVerificationButtonClicked -> navigateToStep(
                event.currentStep
            )
            is RedeemGiftCardEvent.OnVerificationCodeChanged -> searchRewards(
                event.verificationCode,
                event.hasFocus
            )
            // Resending keeps the current step and only toggles the loading flag of the sheet.
            RedeemGiftCardEvent.OnResendCodeClicked -> sendVerificationCode(isResent = true)
        }
    }

    /**
     * This block must stay below the saved-value properties. Property initializers run in
     * declaration order, so if it moved up they would still be null or false when read here.
     */
    init {
        if (isGiftCardRedeemed) {
            if (redemptionId != null) {
                redeemGiftCard(redemptionId)
            }
        } else if (rewardId != null && catalogId != null) {
            redeemCatalogItem(rewardId, catalogId)
        } else {
            // With neither a redemption id nor both catalog ids there is nothing to show, so an
            // error effect is emitted. The profile is still refreshed below.
            emitEffect(PhoneVerificationEvent.FetchInfoError(R.string.generic_error_try_again))
        }
        loadProfile()
    }

    /**
     * Handles the broadcast sent by the SMS Retriever. Intents with any other action, missing
     * extras or no readable Status are ignored without feedback.
     */
    private fun handleSmsIntent(intent: Intent) {
        viewModelScope.launch(dispatcherProvider.io) {
            if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                val extras = intent.extras ?: return@launch
                // On API 33 and above the typed getParcelable is tried first, with the untyped get
                // as a fallback if it throws or returns null. Older versions use only the untyped
                // lookup.
                val status = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    runCatching {
                        extras.getParcelable(
                            SmsRetriever.EXTRA_STATUS,
                            Status::class.java
                        )
                    }.getOrNull()
                        ?: extras.get(SmsRetriever.EXTRA_STATUS) as? Status
                } else {
                    val obj = extras.get(SmsRetriever.EXTRA_STATUS)
                    if (obj is Status) obj
                    else null
                }

                if (status == null) {
                    return@launch
                }

                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get SMS message content
                        val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "")
                        // Extract the 6 digit code from the message content
                        val matcher = Pattern.compile("\\d{6}").matcher(message)
                        if (matcher.find() && matcher.group(0) != null) {
                            val code = matcher.group(0) ?: ""
                            // No focus is passed, so all six cells get the default 1dp border.
                            val verificationCodeContent = buildCodeCells(code)
                            setState {
                                copy(
                                    phoneVerificationDetails = phoneVerificationDetails.copy(
                                        verificationCode = code,
                                        verificationCodeContent = verificationCodeContent
                                    )
                                )
                            }
                            // verifyCode reads the code from currentState, which is why the code
                            // is stored before the call.
                            verifyCode()
                        } else {
                            Logger.w("Failed to extract verification code from SMS: $message")
                        }
                    }

                    else -> {
                        Logger.w("Wrong status code: ${status.statusCode}, message: ${status.statusMessage}")
                    }
                }
            }
        }
    }

    /**
     * Nothing is read back here. Fresh profile fields reach the screen only through the profile
     * flow that combinedState observes.
     */
    private fun loadProfile() {
        viewModelScope.launch {
            profileRepository.refresh()
        }
    }

    /**
     * Sends the digits typed so far. On success the sheet moves to the code step with empty cells,
     * a back button and the last four digits. For example, "5551234567" shows "4567".
     */
    private fun submitPhoneNumber() {
        viewModelScope.launch {
            val mobile = currentState.phoneVerificationDetails.phoneNumber
            setState { copy(phoneVerificationDetails = phoneVerificationDetails.copy(isLoading = true)) }
            when (val result = profileRepository.addPhoneNumber(mobile)) {
                is ApiResult.Success -> {
                    val verificationCodeContent = buildCodeCells("")
                    val lastFourDigits = mobile.takeLast(4)
                    setState {
                        copy(
                            phoneVerificationDetails = phoneVerificationDetails.copy(
                                phoneVerificationStep = PhoneVerificationStep.VERIFY_PHONE_NUMBER,
                                showBackButton = true,
                                verificationCodeContent = verificationCodeContent,
                                phoneNumberLastDigits = lastFourDigits,
                                isLoading = false
                            )
                        )
                    }
                }

                is ApiResult.ApiError -> {
                    // An unprocessable response means the number was rejected, so it is shown
                    // inline on the sheet. Any other error clears the sheet's loading flag and
                    // shows a snackbar.
                    if (result.isUnprocessable) {
                        setState {
                            copy(
                                phoneVerificationDetails = phoneVerificationDetails.copy(
                                    isLoading = false,
                                    phoneVerificationError = PhoneVerificationError.InvalidPhoneNumber
                                )
                            )
                        }
                    } else {
                        Logger.d(result.throwable, "Failed to add phone number: ")
                        showRedeemError()
                    }
                }
            }
        }
    }

    /**
     * The SMS listener must be running before any code is requested, so the verification setup
     * happens in the success callback. The callback reaches this object through the Play services
     * task listeners.
     */
    private fun startSmsRetriever() {
        SmsRetriever.getClient(app)
            .startSmsRetriever()
            .addOnSuccessListener {
                loadRewardCatalog()
            }.addOnFailureListener { exception ->
                onSmsRetrieverFailed(exception)
            }
    }

    /**
     * Failure stops the flow: no sheet opens and the user only sees a snackbar.
     */
    private fun onSmsRetrieverFailed(exception: Exception) {
        Logger.d(exception, "Failed to start SMS retriever: ")
        emitEffect(PhoneVerificationEvent.ShowSnackBar(R.string.generic_error_try_again))
    }

    private fun resetVerification() {
        setState { applyResetVerification(this) }
        emitEffect(PhoneVerificationEvent.ClosePhoneVerificationBottomSheet)
    }

    /**
     * Builds a fresh details object that keeps only the verified flag and the last digits. These
     * two values are read from currentState, not from the uiState argument.
     */
    private fun applyResetVerification(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(
            phoneVerificationDetails = PhoneVerificationDetails(
                isPhoneNumberVerified = this.currentState.phoneVerificationDetails.isPhoneNumberVerified,
                phoneNumberLastDigits = this.currentState.phoneVerificationDetails.phoneNumberLastDigits
            )
        )
    }

    /**
     * An unverified user gets a blank ten-digit phone form and the sheet opens at once. A verified
     * user skips to the code step with the page in loading, and the sheet opens only after
     * sendVerificationCode succeeds.
     */
    private fun loadRewardCatalog() {
        viewModelScope.launch {
            if (!this@RedeemViewModel.currentState.phoneVerificationDetails.isPhoneNumberVerified) {
                val phonePattern = splitDigitsToCells("")
                // The new details object drops any previous error, code or step.
                setState {
                    copy(
                        phoneVerificationDetails = PhoneVerificationDetails(
                            phonePattern = phonePattern
                        )
                    )
                }
                emitEffect(PhoneVerificationEvent.ShowPhoneVerification)
            } else {
                val verificationCodeContent = buildCodeCells("")
                // The new details object also resets the verified flag to its default, but
                // combinedState puts back the profile's value as long as a profile is present.
                setState {
                    copy(
                        isLoading = true,
                        phoneVerificationDetails = PhoneVerificationDetails(
                            verificationCodeContent = verificationCodeContent,
                            phoneVerificationStep = PhoneVerificationStep.VERIFY_PHONE_NUMBER,
                        )
                    )
                }
                sendVerificationCode()
            }
        }
    }

    /**
     * Loads a past redemption by id and maps it to RedeemedGiftCardDetails. On error the loading
     * flag is cleared and a fetch error effect is emitted.
     */
    private fun redeemGiftCard(redemptionId: String) {
        setState { setLoadingState(this) }
        viewModelScope.launch {
            when (val response = rewardRepository.getRewardDetails(redemptionId)) {
                is ApiResult.Success -> {
                    val details = response.value
                    setState {
                        copy(
                            giftCardDetails = GiftCardItem.RedeemedGiftCardDetails(
                                id = details.id,
                                name = details.brandName,
                                priceInOfficialCurrency = details.value,
                                priceInStardustText = details.amountInStardust.toString(),
                                priceInStardust = details.amountInStardust,
                                description = details.description,
                                imageUrl = details.giftCardImage,
                                terms = details.terms,
                                purchaseDate = details.purchaseDate
                            ),
                            isLoading = false
                        )
                    }
                }
                is ApiResult.ApiError -> {
                    setState { copy(isLoading = false) }
                    emitEffect(PhoneVerificationEvent.FetchInfoError(R.string.generic_error_try_again))
                }
            }
        }
    }

    private fun setLoadingState(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(isLoading = true)
    }

    /**
     * Fetches the whole catalog brand and picks the item whose id matches. If no item matches, the
     * item id becomes 0, the price texts become empty and the price becomes 0.
     */
    private fun redeemCatalogItem(rewardItemId: Int, catalogId: Int) {
        setState { setLoadingCatalogState(this) }
        viewModelScope.launch {
            when (val response = rewardRepository.getRewardCatalogDetail(catalogId.toString())) {
                is ApiResult.Success -> {
                    val details = response.value.brand
                    val selectedItem = details.rewardItems.find { it.id == rewardItemId }
                    setState {
                        copy(
                            giftCardDetails = GiftCardItem.GiftCardDetails(
                                id = details.id,
                                rewardItemId = selectedItem?.id ?: 0,
                                name = details.brandName,
                                priceInOfficialCurrency = selectedItem?.let { "${it.value} USD" }
                                    ?: "",
                                priceInStardustText = selectedItem?.valueInStardustText ?: "",
                                priceInStardust = selectedItem?.valueInStardust ?: 0L,
                                description = details.description,
                                imageUrl = details.imageSet["1200w-326ppi"] ?: "",
                                terms = details.terms
                            ),
                            isLoading = false
                        )
                    }
                }
                is ApiResult.ApiError -> {
                    setState { copy(isLoading = false) }
                    emitEffect(PhoneVerificationEvent.FetchInfoError(R.string.generic_error_try_again))
                }
            }
        }
    }

    /**
     * Sets the same flag as setLoadingState.
     */
    private fun setLoadingCatalogState(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(isLoading = true)
    }

    /**
     * Input that is too long or contains non-digits is dropped, and the previous number stays on
     * screen. An empty string passes isDigitsOnly, so clearing the field empties the cells.
     */
    private fun validatePhoneInput(input: String) {
        viewModelScope.launch(dispatcherProvider.io) {
            val expectedLength =
                this@RedeemViewModel.currentState.phoneVerificationDetails.editableDigitCount

            if (input.length > expectedLength || !TextUtils.isDigitsOnly(input)) return@launch

            val digits = splitDigitsToCells(input)

            setState {
                copy(
                    phoneVerificationDetails = phoneVerificationDetails.copy(
                        phoneNumber = input,
                        phonePattern = digits
                    )
                )
            }
        }
    }

    /**
     * Always returns six cells, and the cursor sits at the index equal to the input length. With
     * "12" and focus, cells 0 and 1 hold digits, cell 2 gets a 2dp focus border and cells 3 to 5
     * stay at 1dp default. A full six-digit input has no cursor cell. Error overrides the border
     * colour of every cell, but not the width.
     */
    private suspend fun buildCodeCells(
        input: String,
        hasFocus: Boolean = false,
        hasError: Boolean = false
    ) = withContext(dispatcherProvider.io) {
        List(6) { index ->
            val hasCursor = index == input.length
            val borderWidth = if (hasFocus && hasCursor) 2.dp else 1.dp
            val borderColor = when {
                hasError -> BorderColor.ERROR
                hasFocus && hasCursor -> BorderColor.FOCUS
                else -> BorderColor.DEFAULT
            }
            VerificationCodeContent(
                digit = input.getOrNull(index),
                borderWidth = borderWidth,
                borderColor = borderColor
            )
        }
    }

    /**
     * Lays out up to ten digits as "(XXX) XXX - XXXX". Positions past the input length hold a null
     * digit, so the empty slots can be drawn as placeholders.
     */
    private fun splitDigitsToCells(input: String): List<PhonePatternItem> {
        return listOf(
            PhonePatternItem.Mask("("),
            PhonePatternItem.EditableDigit(input.getOrNull(0)),
            PhonePatternItem.EditableDigit(input.getOrNull(1)),
            PhonePatternItem.EditableDigit(input.getOrNull(2)),
            PhonePatternItem.Mask(") "),
            PhonePatternItem.EditableDigit(input.getOrNull(3)),
            PhonePatternItem.EditableDigit(input.getOrNull(4)),
            PhonePatternItem.EditableDigit(input.getOrNull(5)),
            PhonePatternItem.Mask(" - "),
            PhonePatternItem.EditableDigit(input.getOrNull(6)),
            PhonePatternItem.EditableDigit(input.getOrNull(7)),
            PhonePatternItem.EditableDigit(input.getOrNull(8)),
            PhonePatternItem.EditableDigit(input.getOrNull(9))
        )
    }

    /**
     * The sheet's main button submits the number on the first step and checks the code on the
     * second.
     */
    private fun navigateToStep(currentStep: PhoneVerificationStep) {
        when (currentStep) {
            PhoneVerificationStep.ENTER_PHONE_NUMBER -> {
                submitPhoneNumber()
            }

            PhoneVerificationStep.VERIFY_PHONE_NUMBER -> verifyCode()
        }
    }

    /**
     * Handles edits to the code field. The same rules as the phone input apply with a fixed limit
     * of six digits, and every accepted edit clears an earlier code error.
     */
    private fun searchRewards(verificationCode: String, hasFocus: Boolean) {
        viewModelScope.launch(dispatcherProvider.io) {
            if (verificationCode.length > 6 || !TextUtils.isDigitsOnly(
                    verificationCode
                )
            ) return@launch

            val verificationCodeContent =
                buildCodeCells(verificationCode, hasFocus = hasFocus)

            setState {
                copy(
                    phoneVerificationDetails = phoneVerificationDetails.copy(
                        verificationCode = verificationCode,
                        verificationCodeContent = verificationCodeContent,
                        phoneVerificationError = null
                    )
                )
            }
        }
    }

    /**
     * Checks the stored code with the server.
     */
    private fun verifyCode() {
        viewModelScope.launch {
            val code = currentState.phoneVerificationDetails.verificationCode
            setState { copy(phoneVerificationDetails = phoneVerificationDetails.copy(isLoading = true)) }
            when (val result = profileRepository.verifyPhoneCode(code)) {
                is ApiResult.Success -> {
                    // Redemption continues only for a catalog item. Redeemed details or a null
                    // card end the coroutine here, before the profile refresh and the sheet reset.
                    val giftCard =
                        currentState.giftCardDetails as? GiftCardItem.GiftCardDetails ?: return@launch
                    // Redemption is started before the sheet is reset. redeemReward hides the
                    // confirmation dialog and checks the balance against the current state.
                    redeemReward(giftCard.rewardItemId, giftCard.priceInStardust)
                    loadProfile()
                    resetVerification()

                }

                is ApiResult.ApiError -> {
                    // Bad-request, not-found and unprocessable responses count as a wrong code, so
                    // all six cells get error borders and the sheet stays open. Other errors go to
                    // the generic snackbar.
                    if (result.isBadRequest || result.isNotFound || result.isUnprocessable) {
                        val verificationCode =
                            this@RedeemViewModel.currentState.phoneVerificationDetails.verificationCode
                        val verificationCodeContent =
                            buildCodeCells(verificationCode, hasError = true)
                        setState {
                            copy(
                                phoneVerificationDetails = phoneVerificationDetails.copy(
                                    isLoading = false,
                                    phoneVerificationError = PhoneVerificationError.InvalidVerificationCode,
                                    verificationCodeContent = verificationCodeContent
                                )
                            )
                        }
                    } else {
                        Logger.d(result.throwable, "Failed to verify code: ")
                        showRedeemError()
                    }
                }
            }
        }
    }

    /**
     * Only hides the confirmation dialog. Error state in the sheet is untouched.
     */
    private fun clearError(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(isRedeemConfirmationDialogVisible = false)
    }

    private fun enableButton(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(isRedeemConfirmationDialogVisible = true)
    }

    /**
     * The phone number and its pattern are kept, so the user returns to the number they entered.
     */
    private fun clearPhoneInput(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(
            phoneVerificationDetails = uiState.phoneVerificationDetails.copy(
                verificationCode = "",
                showBackButton = false,
                phoneVerificationStep = PhoneVerificationStep.ENTER_PHONE_NUMBER
            )
        )
    }


    /**
     * The balance is checked locally before any network call. With a balance of 500 and a price of
     * 1000, only the insufficient-stardust snackbar is shown.
     */
    private fun redeemReward(rewardItemId: Int, priceInStardust: Long) {
        setState { clearLoading(this) }
        // stardustBalance comes from the profile through combinedState, so it is 0 until a profile
        // arrives.
        if (currentState.stardustBalance < priceInStardust) {
            emitEffect(
                PhoneVerificationEvent.ShowSnackBar(R.string.insufficient_stardust)
            )
            return
        }

        viewModelScope.launch {
            setState { copy(isLoading = true) }
            // Redemption takes two calls. First a shopping session id is fetched, then it is
            // passed along with the item id. A failure at either step ends the same way.
            when (val tokenResponse = rewardRepository.getShoppingSessionId()) {
                is ApiResult.Success -> {
                    when (val redeemResponse =
                        rewardRepository.redeemGiftCard(rewardItemId, tokenResponse.value)) {
                        is ApiResult.Success -> {
                            setState {
                                copy(
                                    isLoading = false,
                                    showGiftCardRedeemedSuccessfullyDialog = true,
                                    redemptionTimeText = featureFlagManager.getRedemptionTimeText().resolveValue() as String
                                )
                            }
                            // The preference write runs in its own coroutine on the main
                            // dispatcher, so the success state is set without waiting for it.
                            viewModelScope.launch(dispatcherProvider.main) {
                                PreferencesStore.setNewRewardClaimed(app, true)
                            }
                        }

                        is ApiResult.ApiError -> {
                            setState {
                                copy(
                                    isLoading = false,
                                    isRedeemConfirmationDialogVisible = false
                                )
                            }
                            // The effect carries the same id and price that were passed in.
                            emitEffect(
                                PhoneVerificationEvent.RedeemGiftCardFailed(
                                    cardId = rewardItemId,
                                    priceInStardust = priceInStardust,
                                    message = R.string.generic_error_try_again
                                )
                            )
                        }
                    }
                }

                is ApiResult.ApiError -> {
                    setState { copy(isLoading = false, isRedeemConfirmationDialogVisible = false) }
                    emitEffect(
                        PhoneVerificationEvent.RedeemGiftCardFailed(
                            cardId = rewardItemId,
                            priceInStardust = priceInStardust,
                            message = R.string.generic_error_try_again
                        )
                    )
                }
            }
        }
    }

    private fun clearLoading(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(isRedeemConfirmationDialogVisible = false)
    }

    /**
     * A first send happens before the sheet is shown, so it controls the page-level loading flag
     * and opens the sheet on success. A resend happens inside the open sheet, so it only toggles
     * the sheet's spinner.
     */
    private fun sendVerificationCode(isResent: Boolean = false) {
        viewModelScope.launch {
            if (isResent) {
                setState { copy(phoneVerificationDetails = phoneVerificationDetails.copy(isLoading = true)) }
            }
            when (val result = profileRepository.sendPhoneCode()) {
                is ApiResult.Success -> {
                    if (isResent) {
                        setState { copy(phoneVerificationDetails = phoneVerificationDetails.copy(isLoading = false)) }
                    } else {
                        setState { copy(isLoading = false) }
                        emitEffect(PhoneVerificationEvent.ShowPhoneVerification)
                    }
                }

                is ApiResult.ApiError -> {
                    Logger.d(result.throwable, "Failed to send code: ")
                    // A failed first send clears the sheet's progress, keeping only the verified
                    // flag and the last digits. A failed resend leaves the code step as it is.
                    if (!isResent) {
                        setState {
                            copy(
                                isLoading = false,
                                phoneVerificationDetails = PhoneVerificationDetails(
                                    isPhoneNumberVerified = phoneVerificationDetails.isPhoneNumberVerified,
                                    phoneNumberLastDigits = phoneVerificationDetails.phoneNumberLastDigits
                                )
                            )
                        }
                    }
                    // This is called on both paths, so the snackbar always appears and the spinner
                    // in the sheet is cleared.
                    showRedeemError()
                }
            }
        }
    }

    /**
     * Clears only the loading flag of the sheet. The page-level isLoading is left as its callers
     * set it.
     */
    private fun showRedeemError() {
        setState { hideLoading(this) }
        emitEffect(PhoneVerificationEvent.ShowSnackBar(R.string.generic_error_try_again))
    }

    private fun hideLoading(uiState: RedeemGiftCardUiState): RedeemGiftCardUiState {
        return uiState.copy(phoneVerificationDetails = uiState.phoneVerificationDetails.copy(isLoading = false))
    }

    companion object
}
