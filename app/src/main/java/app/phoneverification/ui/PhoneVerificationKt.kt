/*
 * Jetpack Compose UI for a two-step phone check: first the user enters a phone number, then a
 * verification code. PhoneVerificationScreen reads one PhoneVerificationDetails snapshot and
 * cross-fades between the layouts of the two steps. Both layouts share a header, an icon, a title,
 * a description and a primary button. Each input is a BasicTextField whose visible text is
 * replaced by a decoration box drawn from model lists (the phone template or the code digits).
 * Edits are only passed up through callbacks, so nothing new appears until the caller supplies
 * updated details. The code step also runs a local countdown that controls when the resend link
 * can be used.
 */
package app.phoneverification.ui

import analytics.trackedClick
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.component.primaryButton
import com.seldara.cosmicrewards.R as DesignSystemR
import kotlinx.coroutines.delay
import com.seldara.cosmicrewards.R
import theme.inactiveBorderColor
import theme.inactiveTextColor
import app.flags.PhoneVerificationDetails
import app.flags.PhoneVerificationDetails.VerificationCodeContent as CodeDigit
import app.flags.PhoneVerificationDetails.PhonePatternItem as PhoneNumberTemplateItem
import app.flags.PhoneVerificationDetails.PhoneVerificationStep as Step
import app.flags.PhoneVerificationDetails.PhoneVerificationError as ValidationError

/**
 * Stateless entry point: every value shown comes from phoneVerification, and every user action is
 * sent to the caller as a callback. The caller must recompose with new details for the step, the
 * digits or the loading state to change.
 */
@Composable
fun PhoneVerificationScreen(
    phoneVerification: PhoneVerificationDetails,
    onBackPressed: () -> Unit,
    onClosePressed: () -> Unit,
    onPhoneNumberChanged: (String) -> Unit,
    onVerificationCodeChanged: (String, Boolean) -> Unit,
    onResendCodeClicked: () -> Unit,
    onPhoneVerificationButtonClicked: (Step) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // Uses context.getString instead of stringResource because this block runs inside remember's
    // non-composable lambda. It is recomputed only when the step or the last digits change. Both
    // content slots of the AnimatedContent below read this one value, so during a fade the
    // outgoing layout already shows the new description.
    val metadata by remember(
        phoneVerification.phoneVerificationStep,
        phoneVerification.phoneNumberLastDigits
    ) {
        mutableStateOf(
            when (val step = phoneVerification.phoneVerificationStep) {
                Step.ENTER_PHONE_NUMBER -> {
                    context.getString(step.descriptionResId)
                }
                // The description string takes one format argument. When phoneNumberLastDigits is
                // null, the generic your_phone_number text is used in its place.
                Step.VERIFY_PHONE_NUMBER -> {
                    val phoneNumber = phoneVerification.phoneNumberLastDigits
                        ?: context.getString(R.string.your_phone_number)
                    context.getString(
                        step.descriptionResId,
                        phoneNumber
                    )
                }
            }
        )
    }

    // Keyed on the whole details object, so any new snapshot resets this to that snapshot's step.
    // It therefore always equals the latest step and serves only as the AnimatedContent target.
    val currentStep by remember(phoneVerification) {
        mutableStateOf(phoneVerification.phoneVerificationStep)
    }

    // Changing the step cross-fades the entire column over 1000 ms, with fade-in and fade-out
    // running together.
    AnimatedContent(
        targetState = currentStep,
        transitionSpec = {
            fadeIn(animationSpec = tween(durationMillis = 1000)) togetherWith
                    fadeOut(animationSpec = tween(durationMillis = 1000))
        },
        label = ""
    ) { step ->
        Column(
            modifier = modifier.heightIn(max = 632.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerificationHeader(
                showBackButton = phoneVerification.showBackButton,
                onBackPressed = onBackPressed,
                onClosePressed = onClosePressed
            )
            Spacer(modifier = Modifier.height(16.dp))
            VerificationImage()
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(step.titleResId),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6.copy(color = MaterialTheme.colors.onSurface)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = metadata,
                modifier = Modifier.padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Chooses the input by the animated step, so the outgoing content keeps its own input
            // while it fades out.
            when (step) {
                Step.ENTER_PHONE_NUMBER -> {
                    // The keyboard's Done action is tracked under its own analytics name before it
                    // reports this slot's step to the caller.
                    EnterPhoneNumberContent(
                        value = phoneVerification.phoneNumber,
                        phoneNumberTemplate = phoneVerification.phonePattern,
                        phoneNumberLength = phoneVerification.editableDigitCount,
                        error = phoneVerification.phoneVerificationError,
                        onValueChange = onPhoneNumberChanged,
                        onDone = trackedClick(
                            "Send Code Btn Clicked",
                            onClick = { onPhoneVerificationButtonClicked(step) }
                        )
                    )
                }

                Step.VERIFY_PHONE_NUMBER -> {
                    VerifyPhoneNumberContent(
                        value = phoneVerification.verificationCode,
                        verificationCodes = phoneVerification.verificationCodeContent,
                        error = phoneVerification.phoneVerificationError,
                        onValueChange = onVerificationCodeChanged,
                        onResendCodeClicked = onResendCodeClicked,
                        onDone = trackedClick(
                            "Verify Code Btn Clicked",
                            onClick = { onPhoneVerificationButtonClicked(step) }
                        )
                    )
                }
            }
            // The button is enabled only when the model reports the input as complete. While
            // loading, a spinner replaces it. Its click reports currentStep, the latest step, even
            // when pressed inside the outgoing content.
            VerificationButton(
                text = stringResource(step.buttonResId),
                enabled = phoneVerification.isInputComplete,
                loading = phoneVerification.isLoading,
                onClick = trackedClick(
                    "Phone Verification Primary Btn Clicked",
                    onClick = { onPhoneVerificationButtonClicked(currentStep) }
                )
            )
        }
    }
}

/**
 * Hidden text field whose decoration box draws the phone template instead of the raw text. Typed
 * text goes straight to onValueChange, and the template items themselves come back through the
 * caller's model.
 */
@Composable
private fun PhoneInputTextField(
    value: String,
    phoneNumberTemplate: List<PhoneNumberTemplateItem>,
    phoneNumberLength: Int,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Rebuilt whenever value changes, which keeps the cursor pinned at the end of the text.
    // Because of this, the user cannot move the cursor to edit in the middle.
    val phoneValue = remember(value) {
        TextFieldValue(
            text = value,
            selection = TextRange(value.length)
        )
    }

    BasicTextField(
        value = phoneValue,
        onValueChange = { newPhoneNumber: TextFieldValue ->
            onValueChange(newPhoneNumber.text)
        },
        modifier = modifier,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()

                if (phoneValue.text.length == phoneNumberLength) {
                    // Runs only when the current text length equals phoneNumberLength. For
                    // example, with a length of 10 and 9 digits typed, Done hides the keyboard but
                    // submits nothing.
                    onDone()
                }
            }
        ),
        // The template row is drawn in place of the inner text field.
        decorationBox = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The number of drawn items comes from the template, not from the typed text.
                // EditableDigit items show their animated digit, and Mask items show fixed
                // separator text.
                phoneNumberTemplate.forEach { char ->
                    when (char) {
                        is PhoneNumberTemplateItem.EditableDigit -> {
                            EditableDigitComponent(char.digit)
                        }

                        is PhoneNumberTemplateItem.Mask -> {
                            Text(
                                text = char.text,
                                style = MaterialTheme.typography.subtitle1.copy(
                                    color = MaterialTheme.colors.onSurface
                                )
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Declared on ColumnScope so that the trailing weight spacer can push the button to the bottom of
 * the height-capped column.
 */
@Composable
private fun ColumnScope.EnterPhoneNumberContent(
    value: String,
    phoneNumberTemplate: List<PhoneNumberTemplateItem>,
    phoneNumberLength: Int,
    error: ValidationError?,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit
) {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.secondary, RoundedCornerShape(8.dp))
            .then(
                if (error != null) {
                    // Any non-null error adds a 1 dp error-coloured border around the input box.
                    // The rounded background is drawn either way.
                    Modifier.border(1.dp, MaterialTheme.colors.error, RoundedCornerShape(8.dp))
                } else {
                    Modifier
                }
            )
            .padding(horizontal = 26.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        PhoneInputTextField(
            value = value,
            phoneNumberTemplate = phoneNumberTemplate,
            phoneNumberLength = phoneNumberLength,
            onValueChange = onValueChange,
            onDone = onDone
        )
    }
    // Shows one fixed message whatever the error value is, with 8 dp of space above it.
    error?.let {
        Spacer(modifier = Modifier.height(8.dp))
        ErrorText(R.string.phone_number_error)
    }
    Spacer(modifier = Modifier.weight(1f))
}

/**
 * Code-entry step. It combines a hidden text field drawn as digit boxes with a resend link guarded
 * by a countdown. Focus changes are reported upward together with the current code.
 */
@Composable
private fun ColumnScope.VerifyPhoneNumberContent(
    value: String,
    verificationCodes: List<CodeDigit>,
    error: ValidationError?,
    onValueChange: (code: String, focused: Boolean) -> Unit,
    onResendCodeClicked: () -> Unit,
    onDone: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Rebuilt on every value change, so the cursor always stays at the end of the code, as in the
    // phone field.
    val styledNumber = remember(value) {
        TextFieldValue(
            text = value,
            selection = TextRange(value.length)
        )
    }

    // Holds the latest focus state so that each text change and each focus change can report it to
    // the caller.
    val isFocused = remember {
        mutableStateOf(false)
    }
    // Starts at 60 seconds when this content first enters composition. It is reset to 60 each time
    // a resend is triggered.
    val countdownInSeconds = remember {
        mutableIntStateOf(60)
    }
    // Stays false until the countdown reaches 0, which keeps the resend link disabled.
    val resendCodeEnabled = remember {
        mutableStateOf(false)
    }

    // The code entry uses the same hidden-field pattern as PhoneInputTextField. The raw text and
    // the focus flag go up, and the digit boxes come back down as verificationCodes.
    BasicTextField(
        value = styledNumber,
        onValueChange = { newVerificationCode: TextFieldValue ->
            onValueChange(newVerificationCode.text, isFocused.value)
        },
        modifier = Modifier.onFocusChanged { focusState ->
            isFocused.value = focusState.isFocused
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()

                if (styledNumber.text.length == 6) {
                    // Submits only when exactly 6 characters are present. Any other length just
                    // hides the keyboard.
                    onDone()
                }
            }
        ),
        // The code boxes are drawn in place of the inner text field.
        decorationBox = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            ) {
                // Draws one 40 dp box for each model entry. The border width comes from the model,
                // and the colour is mapped from ERROR, FOCUS or DEFAULT. A null digit draws an
                // empty box.
                verificationCodes.forEach { code ->
                    val borderColor = when (code.borderColor) {
                        CodeDigit.BorderColor.ERROR -> MaterialTheme.colors.error
                        CodeDigit.BorderColor.FOCUS -> MaterialTheme.colors.primary
                        CodeDigit.BorderColor.DEFAULT -> MaterialTheme.colors.inactiveBorderColor
                    }

                    Text(
                        text = code.digit?.toString() ?: "",
                        modifier = Modifier
                            .width(40.dp)
                            .border(code.borderWidth, borderColor, RoundedCornerShape(4.dp))
                            .padding(10.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onSurface)
                    )
                }
            }
        }
    )
    // Shows a fixed message for any error value.
    error?.let {
        Spacer(modifier = Modifier.height(8.dp))
        ErrorText(R.string.verification_code_error)
    }
    Spacer(modifier = Modifier.weight(1f))
    // Shows the remaining seconds, formatted into the resend_code_countdown string. Once the
    // countdown ends, it stays at 0.
    Text(
        text = stringResource(
            R.string.resend_code_countdown,
            countdownInSeconds.intValue
        ),
        modifier = Modifier.padding(horizontal = 32.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
    )
    // The link appears in the primary colour only while resend is allowed. Otherwise it uses the
    // inactive text colour.
    val actionBarColor = if (resendCodeEnabled.value) {
        MaterialTheme.colors.primary
    } else {
        MaterialTheme.colors.inactiveTextColor
    }
    // Clicks are ignored until resendCodeEnabled is true. A click calls the caller, then resets
    // the countdown to 60 and disables the link again. That change of key restarts the countdown
    // effect below.
    Text(
        text = stringResource(R.string.resend_code),
        modifier = Modifier.clickable(
            enabled = resendCodeEnabled.value,
            onClick = trackedClick(
                "Resend Code Btn Clicked",
                onClick = {
                    onResendCodeClicked()
                    countdownInSeconds.intValue = 60
                    resendCodeEnabled.value = false
                }
            )
        ),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.copy(color = actionBarColor)
    )
    Spacer(modifier = Modifier.height(32.dp))
    // Also runs on first composition. It reports the unchanged code with the new focus flag so the
    // caller can update box borders, such as FOCUS, without a text edit.
    LaunchedEffect(isFocused.value) {
        onValueChange(
            styledNumber.text,
            isFocused.value
        )
    }
    // Keyed on the count itself, so each decrement cancels this coroutine and starts a new one.
    // Each run waits 1 s and lowers the count once: 60, then 59, and so on down to 0. At 0 the
    // loop is skipped and resend becomes enabled.
    LaunchedEffect(countdownInSeconds.intValue) {
        while (countdownInSeconds.intValue > 0) {
            delay(1000)
            countdownInSeconds.intValue -= 1
        }
        resendCodeEnabled.value = true
    }
}


/**
 * The spinner and the button sit in the same centred Box. Each fades in or out according to
 * loading, so they swap in place.
 */
@Composable
private fun VerificationButton(
    text: String,
    enabled: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
        contentAlignment = Alignment.Center
    ) {
        AnimatedVisibility(
            visible = loading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator()
        }
        AnimatedVisibility(
            visible = !loading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            primaryButton(
                text = text,
                onClick = onClick,
                enabled = enabled
            )
        }
    }
}

/**
 * The close button always appears. The back button appears only when showBackButton is set, and
 * the weight spacer pushes the close button to the end of the row.
 */
@Composable
private fun VerificationHeader(
    showBackButton: Boolean,
    onBackPressed: () -> Unit,
    onClosePressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        if (showBackButton) {
            HeaderButton(
                iconId = DesignSystemR.drawable.ic_back,
                onClick = onBackPressed
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        HeaderButton(
            iconId = DesignSystemR.drawable.ic_close,
            onClick = onClosePressed
        )
    }
}

/**
 * A 64 dp box with a 32 dp corner radius forms a circle filled with primary at 20% alpha behind
 * the tinted phone icon.
 */
@Composable
private fun VerificationImage(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(64.dp)
            .background(
                color = MaterialTheme.colors.primary.copy(alpha = 0.2f),
                shape = RoundedCornerShape(32.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.phone_verification_image),
            contentDescription = null,
            tint = MaterialTheme.colors.primary
        )
    }
}

/**
 * Centred single-line message in the theme's error colour, used under both inputs.
 */
@Composable
private fun ErrorText(
    textId: Int
) {
    Text(
        text = stringResource(textId),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.error)
    )
}

/**
 * A 32 dp rounded icon button with no elevation and zero content padding, so the icon sits centred
 * in the small shape.
 */
@Composable
private fun HeaderButton(
    iconId: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        onClick = onClick,
        modifier = modifier.size(32.dp),
        elevation = null,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.secondary),
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            painter = painterResource(iconId),
            contentDescription = null,
            tint = MaterialTheme.colors.onSurface
        )
    }
}

/**
 * Slides and fades between the old and the new character whenever the digit changes. A null digit
 * renders as empty text.
 */
@Composable
private fun EditableDigitComponent(
    digit: Char?
) {
    AnimatedContent(
        targetState = digit,
        transitionSpec = {
            (slideInHorizontally() + fadeIn()) togetherWith
                    (slideOutHorizontally() + fadeOut())
        },
        label = "Editable Digit"
    ) {
        Text(it?.toString() ?: "")
    }
}
