/*
 * Drives the gift card details screen from RedeemViewModel. giftCardDetailsScreen collects state,
 * shows the stateless GiftCardDetailsContent, and layers three overlays on it, each shown from a
 * flag: the redeem confirmation, the redeemed-success dialog and phone verification. A redeem
 * starts with OnRedeemButtonClicked and is sent as RedeemGiftCard once confirmed. One-shot effects
 * from the view model open or close phone verification and show snackbars. handleUiEffects reports
 * each effect back with MarkEffectAsConsumed.
 */
package giftcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.carousel.HtmlText
import app.design.component.FullScreenCircularProgressIndicator
import app.design.component.primaryButton
import app.device.registerReceiverWithPermission
import app.flags.GiftCardItem
import app.flags.PhoneVerificationEvent
import app.flags.RedeemGiftCardEvent
import app.flags.RedeemGiftCardUiState
import app.flags.RedeemViewModel
import app.flags.RewardRedemptionConfirmationDialog
import app.locals.LocalNavController
import app.locals.LocalSnackbarHostStateKey
import app.locals.LocalWindowSizeClass
import app.mvi.UiEffectHandler.handleUiEffects
import app.phoneverification.ui.PhoneVerificationScreen
import coil.compose.AsyncImage
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.seldara.cosmicrewards.R

/**
 * A gift card's details on RewardDetailsRoute: a catalog card with its redeem button and
 * confirmation, or a redeemed card with its purchase date. Redeeming may first verify the phone.
 */
@Composable
fun giftCardDetailsScreen() {
    val viewModel: RedeemViewModel = hiltViewModel()
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Remembered per view model, so the same function reference reaches every callback.
    val onEvent = remember(viewModel) { viewModel::onEvent }
    // Held here, not in uiState, and changed only by the ShowPhoneVerification and
    // ClosePhoneVerificationBottomSheet effects. It uses plain remember, so it resets to hidden
    // when the composition is recreated.
    var isPhoneVerificationVisible by remember { mutableStateOf(false) }
    val navController = LocalNavController.current

    GiftCardDetailsContent(uiState = uiState, onEvent = onEvent)

    // Shown while the view model keeps the flag set; both Cancel and taps outside send
    // DismissRedeemConfirmationDialog.
    if (uiState.isRedeemConfirmationDialogVisible) {
        // Only a catalog card can be confirmed. For a redeemed card the cast gives null, so the
        // texts fall back to empty and Redeem sends nothing.
        val card = uiState.giftCardDetails as? GiftCardItem.GiftCardDetails
        AlertDialog(
            onDismissRequest = { onEvent(RedeemGiftCardEvent.DismissRedeemConfirmationDialog) },
            title = { Text(stringResource(R.string.redeem_confirmation_title)) },
            text = {
                Text(
                    stringResource(
                        R.string.redeem_confirmation_text,
                        card?.priceInOfficialCurrency.orEmpty(),
                        card?.name.orEmpty(),
                        card?.priceInStardustText.orEmpty()
                    )
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    card?.let { onEvent(RedeemGiftCardEvent.RedeemGiftCard(it.rewardItemId, it.priceInStardust)) }
                }) { Text(stringResource(R.string.redeem)) }
            },
            dismissButton = {
                TextButton(onClick = { onEvent(RedeemGiftCardEvent.DismissRedeemConfirmationDialog) }) {
                    Text(stringResource(R.string.cancel))
                }
            }
        )
    }

    if (uiState.showGiftCardRedeemedSuccessfullyDialog) {
        // Both Continue and dismiss pop back one screen. The trailing Unit makes the lambda () ->
        // Unit, since popBackStack returns a Boolean.
        val close = { navController.popBackStack(); Unit }
        RewardRedemptionConfirmationDialog(
            windowSize = LocalWindowSizeClass.current,
            redemptionTimeText = uiState.redemptionTimeText,
            onContinue = close,
            onDismiss = close,
        )
    }

    // The SMS receiver and the dialog exist only while this flag is true; clearing it disposes
    // both.
    if (isPhoneVerificationVisible) {
        // The SMS with the code comes from Play services (outside the app), sent with the SMS Retriever's permission.
        val smsContext = LocalContext.current
        DisposableEffect(smsContext) {
            val receiver = object : BroadcastReceiver() {
                // The whole intent is passed on; reading the code from it is left to the view
                // model.
                override fun onReceive(context: Context, intent: Intent) = onEvent(RedeemGiftCardEvent.OnSmsReceived(intent))
            }
            smsContext.registerReceiverWithPermission(
                receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, exported = true
            )
            // Unregistered when verification closes or the screen leaves, so no codes are received
            // afterwards.
            onDispose { smsContext.unregisterReceiver(receiver) }
        }
        // Back and taps outside count as a close, the same as the close button.
        Dialog(onDismissRequest = { onEvent(RedeemGiftCardEvent.OnPhoneVerificationCloseClicked) }) {
            Surface(shape = MaterialTheme.shapes.medium) {
                // Every field change and button press goes to the view model; the dialog holds no
                // state of its own.
                PhoneVerificationScreen(
                    phoneVerification = uiState.phoneVerificationDetails,
                    onBackPressed = { onEvent(RedeemGiftCardEvent.OnPhoneVerificationBackPressed) },
                    onClosePressed = { onEvent(RedeemGiftCardEvent.OnPhoneVerificationCloseClicked) },
                    onPhoneNumberChanged = { onEvent(RedeemGiftCardEvent.OnPhoneNumberChanged(it)) },
                    onVerificationCodeChanged = { code, hasFocus ->
                        onEvent(RedeemGiftCardEvent.OnVerificationCodeChanged(code, hasFocus))
                    },
                    onResendCodeClicked = { onEvent(RedeemGiftCardEvent.OnResendCodeClicked) },
                    onPhoneVerificationButtonClicked = {
                        onEvent(RedeemGiftCardEvent.OnPhoneVerificationButtonClicked(it))
                    },
                )
            }
        }
    }

    // Snackbars go to the host supplied through LocalSnackbarHostStateKey, not to one owned by
    // this screen.
    val snackbarHostState = LocalSnackbarHostStateKey.current
    val context = LocalContext.current
    // The effect handler may outlive this composition's onEvent value; reading it through
    // rememberUpdatedState keeps retries and consumption on the newest lambda.
    val currentOnEvent by rememberUpdatedState(onEvent)
    handleUiEffects(
        effectFlow = viewModel.effects,
        onEffect = { effect ->
            when (effect) {
                // The first two effects only toggle the local flag. ShowSnackBar and
                // FetchInfoError share one short snackbar, and their message resource must be
                // non-null because the !! throws otherwise.
                PhoneVerificationEvent.ShowPhoneVerification -> isPhoneVerificationVisible = true
                PhoneVerificationEvent.ClosePhoneVerificationBottomSheet -> isPhoneVerificationVisible = false
                is PhoneVerificationEvent.ShowSnackBar,
                is PhoneVerificationEvent.FetchInfoError -> snackbarHostState.showSnackbar(
                    message = context.getString(effect.message!!),
                    duration = SnackbarDuration.Short
                )
                is PhoneVerificationEvent.RedeemGiftCardFailed -> {
                    // A failed redeem gets a long snackbar with an action. The effect carries the
                    // card id and price, so a retry needs nothing from the current state.
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(effect.message),
                        actionLabel = context.getString(R.string.snackbar_action),
                        duration = SnackbarDuration.Long
                    )
                    // Tapping the action sends RedeemGiftCard again for the same card; a timeout
                    // or dismissal sends nothing.
                    if (result == SnackbarResult.ActionPerformed) {
                        currentOnEvent(RedeemGiftCardEvent.RedeemGiftCard(effect.cardId, effect.priceInStardust))
                    }
                }
            }
        },
        onEffectConsumed = { currentOnEvent(RedeemGiftCardEvent.MarkEffectAsConsumed) }
    )
}

/**
 * Draws only the card: image, name, both prices, then a Redeem button for a catalog card or the
 * purchase date for a redeemed one. The description and terms follow as HTML.
 */
@Composable
private fun GiftCardDetailsContent(
    uiState: RedeemGiftCardUiState,
    onEvent: (RedeemGiftCardEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Copied to a local val, so the null check below smart-casts card for the rest of the
    // function.
    val card = uiState.giftCardDetails
    // With no card and no loading, nothing is drawn at all; while loading, only the full-screen
    // spinner is drawn.
    if (uiState.isLoading || card == null) {
        if (uiState.isLoading) FullScreenCircularProgressIndicator()
        return
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // Fixed at 181 dp tall and full width, clipped to the small shape. The surface-colored
        // background shows until the image loads, or stays if loading fails.
        AsyncImage(
            model = card.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(181.dp)
                .clip(MaterialTheme.shapes.small)
                .background(MaterialTheme.colors.surface)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = card.name, style = MaterialTheme.typography.h5)
        Spacer(modifier = Modifier.height(8.dp))
        // The currency price sits at the left; the weighted spacer pushes the stardust price and
        // its icon to the right edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = card.priceInOfficialCurrency, style = MaterialTheme.typography.subtitle1)
            Spacer(modifier = Modifier.weight(1f))
            Text(text = card.priceInStardustText, style = MaterialTheme.typography.subtitle1)
            Spacer(modifier = Modifier.width(4.dp))
            Image(
                painter = painterResource(R.drawable.stardust_icon),
                contentDescription = null,
                modifier = Modifier.size(12.dp, 15.dp)
            )
        }
        // The when must cover both card kinds, and only a catalog card can start a redeem.
        when (card) {
            is GiftCardItem.GiftCardDetails -> {
                Spacer(modifier = Modifier.height(16.dp))
                primaryButton(
                    text = stringResource(R.string.redeem),
                    onClick = { onEvent(RedeemGiftCardEvent.OnRedeemButtonClicked) },
                )
            }

            is GiftCardItem.RedeemedGiftCardDetails -> {
                Spacer(modifier = Modifier.height(8.dp))
                // The redeemed card's purchase date is formatted into the redeemed_on string.
                Text(
                    text = stringResource(R.string.redeemed_on, card.purchaseDate),
                    style = MaterialTheme.typography.caption
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Description and terms arrive as HTML; the terms use textSize 12.
        HtmlText(html = card.description, color = MaterialTheme.colors.onSurface)
        Spacer(modifier = Modifier.height(16.dp))
        Box(modifier = Modifier.fillMaxWidth()) {
            HtmlText(html = card.terms, color = MaterialTheme.colors.onSurface, textSize = 12f)
        }
    }
}
