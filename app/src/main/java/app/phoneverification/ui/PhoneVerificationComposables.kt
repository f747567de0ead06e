/*
 * Holds composable lambdas that show the phone verification screen inside an expanded bottom
 * sheet, with every callback a no-op. There are two parallel chains, one per step. fabLambda
 * builds a BottomSheetScaffold whose sheet shows the enter-phone-number step through
 * bottomSheetLambda and whose main content is the empty paddingLambda. verifyFabLambda does the
 * same for the verify step. The remaining two lambdas draw a single character slot for animated
 * content and a progress spinner.
 */
package app.phoneverification.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.flags.PhoneVerificationDetails
import app.flags.PhoneVerificationDetails.PhoneVerificationStep

@OptIn(ExperimentalMaterialApi::class)
object PhoneVerificationComposables {
    /**
     * A null character renders as a space, so an empty slot keeps the same 16dp width as a filled
     * one and neighbouring characters do not shift.
     */
    val animatedContentLambda: @Composable AnimatedContentScope.(Char?) -> Unit = { targetState: Char? ->
        Text(
            text = targetState?.toString() ?: " ",
            modifier = Modifier.width(16.dp), // Set a consistent width
            style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
        )
    }

    val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
        )
    }

    /**
     * Every handler does nothing, so interaction cannot move the screen past its initial step.
     */
    val bottomSheetLambda: @Composable ColumnScope.() -> Unit = {
        PhoneVerificationScreen(
            phoneVerification = PhoneVerificationDetails(
                phoneVerificationStep = PhoneVerificationStep.ENTER_PHONE_NUMBER,
            ),
            onBackPressed = {},
            onClosePressed = {},
            onPhoneNumberChanged = {},
            onVerificationCodeChanged = { _, _ -> },
            onResendCodeClicked = {},
            onPhoneVerificationButtonClicked = {}
        )
    }

    /**
     * Empty main content, so the scaffold shows only its sheet.
     */
    val paddingLambda: @Composable (PaddingValues) -> Unit = {
    }

    /**
     * The sheet state is created Expanded with the current density, so the sheet is open from the
     * first frame, and the remembered scaffold state keeps it across recompositions.
     */
    val fabLambda: @Composable () -> Unit = {
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = BottomSheetState(BottomSheetValue.Expanded, LocalDensity.current)
        )
        BottomSheetScaffold(sheetContent = bottomSheetLambda, scaffoldState = scaffoldState, content = paddingLambda)
    }

    /**
     * Same as bottomSheetLambda, but it starts at the VERIFY_PHONE_NUMBER step.
     */
    val verifyBottomSheetLambda: @Composable ColumnScope.() -> Unit = {
        PhoneVerificationScreen(
            phoneVerification = PhoneVerificationDetails(
                phoneVerificationStep = PhoneVerificationStep.VERIFY_PHONE_NUMBER,
            ),
            onBackPressed = {},
            onClosePressed = {},
            onPhoneNumberChanged = {},
            onVerificationCodeChanged = { _, _ -> },
            onResendCodeClicked = {},
            onPhoneVerificationButtonClicked = {}
        )
    }

    val verifyPaddingLambda: @Composable (PaddingValues) -> Unit = {
    }

    val verifyFabLambda: @Composable () -> Unit = {
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = BottomSheetState(BottomSheetValue.Expanded, LocalDensity.current)
        )
        BottomSheetScaffold(sheetContent = verifyBottomSheetLambda, scaffoldState = scaffoldState, content = verifyPaddingLambda)
    }
}
