/*
 * Holds the screen state for a two-step phone verification flow: first a number typed into a
 * pattern of fixed mask text and editable digit slots, then a six-digit code. The derived fields
 * below are computed once, from the pattern, step and typed input, when an instance is built, so a
 * copy with new values recomputes them. Each step carries the string resources for its title,
 * description and button.
 */
package app.flags

import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import com.seldara.cosmicrewards.R

data class PhoneVerificationDetails(
    val isPhoneNumberVerified: Boolean = false,
    val phoneNumberLastDigits: String? = null,
    val phoneNumber: String = "",
    val phonePattern: List<PhonePatternItem> = listOf(),
    val verificationCode: String = "",
    val verificationCodeContent: List<VerificationCodeContent> = listOf(),
    val showBackButton: Boolean = false,
    val isLoading: Boolean = false,
    val phoneVerificationStep: PhoneVerificationStep = PhoneVerificationStep.ENTER_PHONE_NUMBER,
    val phoneVerificationError: PhoneVerificationError? = null,
) {
    /**
     * Counts only EditableDigit slots. For example, Mask("+1 "), three digits, Mask("-") and four
     * digits give 7; mask text never counts.
     */
    val editableDigitCount: Int = phonePattern.filterIsInstance<PhonePatternItem.EditableDigit>().size
    val isInputComplete: Boolean = when(phoneVerificationStep) {
        // Needs an exact length match, so with 7 slots both "123456" and an eight-character number
        // give false.
        PhoneVerificationStep.ENTER_PHONE_NUMBER -> phoneNumber.length == editableDigitCount
        // The code length is fixed at six and does not depend on verificationCodeContent.
        PhoneVerificationStep.VERIFY_PHONE_NUMBER -> verificationCode.length == 6
    }

    sealed interface PhoneVerificationError {
        data object InvalidPhoneNumber : PhoneVerificationError
        data object InvalidVerificationCode : PhoneVerificationError
    }

    enum class PhoneVerificationStep(
        @param:StringRes val titleResId: Int,
        @param:StringRes val descriptionResId: Int,
        @param:StringRes val buttonResId: Int
    ) {
        ENTER_PHONE_NUMBER(
            titleResId = R.string.enter_phone_number_title,
            descriptionResId = R.string.enter_phone_number_description,
            buttonResId = R.string.enter_phone_number_button
        ),
        VERIFY_PHONE_NUMBER(
            titleResId = R.string.verify_phone_number_title,
            descriptionResId = R.string.verify_phone_number_description,
            buttonResId = R.string.verify_phone_number_button
        )
    }

    sealed interface PhonePatternItem {
        data class Mask(val text: String) : PhonePatternItem
        data class EditableDigit(val digit: Char?) : PhonePatternItem
    }

    data class VerificationCodeContent(
        val digit: Char?,
        val borderWidth: Dp,
        val borderColor: BorderColor
    ) {
        enum class BorderColor {
            DEFAULT,
            ERROR,
            FOCUS
        }
    }

}
