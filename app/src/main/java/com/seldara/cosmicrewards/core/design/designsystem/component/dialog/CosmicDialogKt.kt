/*
 * Card-style dialogs built on the Compose Dialog window. The first CosmicDialog gets its content
 * from a Hilt view model created from the theme's primary colour. It turns that state's text into
 * an AnnotatedString and sends styled-text clicks back to the view model as events, while
 * EffectHandler carries out the view model's effects. The second CosmicDialog renders a
 * CosmicDialogData value with a caller-supplied request code, and both of these lay out their
 * content through CosmicDialogContent. The string-based CosmicDialog and SecondaryCosmicDialog
 * draw their own card and differ in button order and in whether clicks go through trackedClick.
 */
package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import analytics.trackedClick
import app.mvi.UiEffectHandler
import app.locals.LocalCurrentActivity
import app.design.component.CloseIcon
import app.design.component.CosmicCard
import app.design.component.primaryButton
import app.design.component.secondaryButton
import app.design.component.tertiaryButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.theme.labelColor
import text.buildStyledAnnotatedString
import kotlinx.coroutines.flow.StateFlow

@Composable
fun CosmicDialog(
    onButtonClick: (RequestCode) -> Unit,
    modifier: Modifier = Modifier,
    onSecondaryButtonClick: ((RequestCode) -> Unit)? = null,
    onDismissRequest: ((RequestCode) -> Unit)? = null
) {
    // MaterialTheme.colorScheme is a composable read, so it is taken here: the creationCallback
    // lambda below is not composable and cannot call it.
    val colorScheme = MaterialTheme.colorScheme
    // The view model comes from an assisted factory and receives the packed ULong colour value
    // reinterpreted as a Long. The callback runs only when the view model is first created, so a
    // later theme change does not reach an existing instance.
    val viewModel = hiltViewModel<CosmicDialogViewModel, CosmicDialogViewModel.Factory>(
        creationCallback = { factory -> factory.create(colorScheme.primary.value.toLong()) }
    )
    // The state is collected only while the lifecycle is at least STARTED, and every callback
    // below reads the latest uiState when it fires.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

    // Dialog does not hide itself: outside taps and back presses only reach the caller when
    // uiState.isDismissable is true, and the caller closes the dialog by dropping it from
    // composition.
    Dialog(
        onDismissRequest = {
            if (uiState.isDismissable) {
                onDismissRequest?.invoke(uiState.requestCode)
            }
        }
    ) {
        val text = uiState.annotatedText
        // stringResource is composable, so the resource is resolved here rather than inside the
        // remember block below.
        val textValue = when (val value = text.value) {
            is CosmicDialogTextValue.Res -> stringResource(value.textRes)
            is CosmicDialogTextValue.Text -> value.text
        }
        // Keyed on text, so new dialog content rebuilds the string. For WithStyle, each styled
        // span's click is sent to the view model as an OnStyledStringClick event carrying that
        // span's type.
        val annotatedString by remember(text) {
            mutableStateOf(
                when (text) {
                    is DialogContent.WithStyle -> buildStyledAnnotatedString(
                        textValue,
                        text.styledStringTypes,
                        onClick = { styledStringType ->
                            viewModel.onEvent(
                                DialogEvent.OnStyledStringClick(styledStringType)
                            )
                        }
                    )
                    is DialogContent.Simple -> AnnotatedString(textValue)
                }
            )
        }
        // The two buttons follow different dismiss rules. The primary button dismisses only when
        // shouldDismissOnPrimaryButtonClick is set, whatever isDismissable is. The secondary
        // button dismisses when isDismissable or forceDismissOnButtonClick is true. For example,
        // with isDismissable false and force true, a secondary click calls onSecondaryButtonClick
        // and then onDismissRequest.
        CosmicDialogContent(
            annotatedString = annotatedString,
            buttonTextRes = uiState.buttonText,
            onButtonClick = {
                onButtonClick(uiState.requestCode)
                if (uiState.shouldDismissOnPrimaryButtonClick) {
                    onDismissRequest?.invoke(uiState.requestCode)
                }
            },
            isDismissable = uiState.isDismissable,
            modifier = modifier,
            labelRes = uiState.title,
            iconRes = uiState.iconRes,
            secondaryButtonTextRes = uiState.secondaryButtonText,
            onSecondaryButtonClick = {
                onSecondaryButtonClick?.invoke(uiState.requestCode)
                if (uiState.isDismissable || uiState.forceDismissOnButtonClick) {
                    onDismissRequest?.invoke(uiState.requestCode)
                }
            },
            onCloseClick = {
                if (uiState.isDismissable) {
                    onDismissRequest?.invoke(uiState.requestCode)
                }
            }
        )
    }
    // Composed beside the Dialog rather than inside it, so effect handling does not depend on the
    // dialog window's content.
    EffectHandler(viewModel.effects, viewModel::onEvent)
}

/**
 * Handles the one-off effects emitted by the dialog's view model.
 */
@Composable
private fun EffectHandler(
    effect: StateFlow<DebugOption?>,
    onEvent: (DialogEvent) -> Unit,
) {
    // rememberUpdatedState lets the effect handler always call the newest onEvent without
    // restarting when the lambda instance changes.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // May be null; the ?. on startActivity then skips opening the intent.
    val activity = LocalCurrentActivity.current

    UiEffectHandler.handleUiEffects(
        effect,
        { uiEffect ->
            when (uiEffect) {
                is DebugOption.OpenIntent -> activity?.startActivity(uiEffect.intent)
            }
        },
        { currentOnEvent(DialogEvent.MarkEffectAsConsumed) }
    )
}

/**
 * Stateless variant that takes its content and the request code directly, wrapping each int
 * request code in a new RequestCode per callback.
 */
@Composable
fun CosmicDialog(
    data: CosmicDialogData,
    requestCode: Int,
    onButtonClick: (RequestCode) -> Unit,
    modifier: Modifier = Modifier,
    onSecondaryButtonClick: ((RequestCode) -> Unit)? = null,
    onDismissRequest: ((RequestCode) -> Unit)? = null
) {
    // Same rule as the view-model variant: outside taps and back presses are forwarded only when
    // data.isDismissable is true.
    Dialog(
        onDismissRequest = {
            if (data.isDismissable) {
                onDismissRequest?.invoke(RequestCode(requestCode))
            }
        }
    ) {
        // Text is shown plain here; there is no styled-span handling in this variant.
        val annotatedString = when (val value = data.textValue) {
            is CosmicDialogTextValue.Res -> AnnotatedString(stringResource(value.textRes))
            is CosmicDialogTextValue.Text -> AnnotatedString(value.text)
        }
        // Unlike the view-model variant, the primary button here dismisses under the same rule as
        // the secondary one, isDismissable or forceDismissOnButtonClick. Both button clicks are
        // wrapped in trackedClick with an event name and the request_code.
        CosmicDialogContent(
            annotatedString = annotatedString,
            buttonTextRes = data.buttonText,
            onButtonClick = trackedClick(
                "Dialog Primary Button Clicked",
                mapOf("request_code" to requestCode),
                onClick = {
                    onButtonClick(RequestCode(requestCode))
                    if (data.isDismissable || data.forceDismissOnButtonClick) {
                        onDismissRequest?.invoke(RequestCode(requestCode))
                    }
                }
            ),
            isDismissable = data.isDismissable,
            modifier = modifier,
            labelRes = data.title,
            iconRes = data.iconRes,
            secondaryButtonTextRes = data.secondaryButtonText,
            onSecondaryButtonClick = trackedClick(
                "Dialog Secondary Button Clicked",
                mapOf("request_code" to requestCode),
                onClick = {
                    onSecondaryButtonClick?.invoke(RequestCode(requestCode))
                    if (data.isDismissable || data.forceDismissOnButtonClick) {
                        onDismissRequest?.invoke(RequestCode(requestCode))
                    }
                }
            ),
            onCloseClick = {
                if (data.isDismissable) {
                    // The close icon forwards a dismiss only for dismissable dialogs, matching the
                    // outside-tap rule.
                    onDismissRequest?.invoke(RequestCode(requestCode))
                }
            }
        )
    }
}

/**
 * Lays out an optional icon, optional label, body text, a primary button and an optional
 * tertiary-styled secondary button, centred in a card inset 16dp on each side.
 */
@Composable
fun CosmicDialogContent(
    annotatedString: AnnotatedString,
    buttonTextRes: Int,
    onButtonClick: () -> Unit,
    isDismissable: Boolean,
    modifier: Modifier = Modifier,
    labelRes: Int? = null,
    iconRes: Int? = null,
    secondaryButtonTextRes: Int? = null,
    onSecondaryButtonClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    CosmicCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = MaterialTheme.shapes.large
    ) {
        Box {
            // The close icon appears only when the dialog is dismissable and a close handler is
            // given; a dismissable dialog without onCloseClick has no icon.
            if (isDismissable && onCloseClick != null) {
                CloseIcon(onCloseClick)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is drawn at 56dp with no content description, so accessibility services
                // skip it.
                if (iconRes != null) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(56.dp),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
                if (labelRes != null) {
                    // The label is upper-cased with Kotlin's locale-invariant uppercase(). It gets
                    // the 24dp start and 42dp end inset only when no icon sits above it.
                    Text(
                        text = stringResource(labelRes).uppercase(),
                        modifier = Modifier.then(
                            if (iconRes == null) Modifier.padding(start = 24.dp, end = 42.dp) else Modifier
                        ),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.labelColor),
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }
                // The body text gets the 24dp start and 40dp end inset only when it is the top
                // element, meaning both label and icon are null.
                Text(
                    text = annotatedString,
                    modifier = Modifier.then(
                        if (labelRes == null && iconRes == null) {
                            Modifier.padding(start = 24.dp, end = 40.dp)
                        } else {
                            Modifier
                        }
                    ),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(modifier = Modifier.height(24.dp))
                primaryButton(stringResource(buttonTextRes), onButtonClick)
                // The secondary button is shown only when its text resource is given. If
                // onSecondaryButtonClick is null, the ?. makes that button do nothing.
                if (secondaryButtonTextRes != null) {
                    Spacer(modifier = Modifier.height(12.dp))
                    tertiaryButton(
                        stringResource(secondaryButtonTextRes),
                        { onSecondaryButtonClick?.invoke() },
                    )
                }
            }
        }
    }
}

/**
 * String-based variant with no request code. Every dismiss request is forwarded without a
 * dismissable check, and button clicks call only the given handlers.
 */
@Composable
fun CosmicDialog(
    text: String,
    primaryButtonText: String,
    onDismissRequest: () -> Unit,
    onPrimaryButtonClicked: () -> Unit,
    secondaryButtonText: String? = null,
    onSecondaryButtonClicked: (() -> Unit)? = null
) {
    Dialog(onDismissRequest = { onDismissRequest() }) {
        CosmicCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            borderWidth = 8.dp
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 32.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Here the secondary button is placed above the primary one and uses the
                // secondaryButton style. Its click goes through trackedClick keyed by the dialog's
                // text.
                if (secondaryButtonText != null) {
                    secondaryButton(
                        secondaryButtonText,
                        trackedClick(
                            "Dialog Secondary Button Clicked",
                            mapOf("dialog_text" to text),
                            onClick = { onSecondaryButtonClicked?.invoke() }
                        ),
                    )
                }
                // This 12dp gap is always added, so without a secondary button the primary button
                // sits 36dp below the text.
                Spacer(modifier = Modifier.height(12.dp))
                primaryButton(
                    primaryButtonText,
                    trackedClick(
                        "Dialog Primary Button Clicked",
                        mapOf("dialog_text" to text),
                        onClick = onPrimaryButtonClicked
                    ),
                )
            }
        }
    }
}

/**
 * Same card as the string-based CosmicDialog, but the primary button comes first, the secondary
 * uses the tertiary style, and neither click goes through trackedClick.
 */
@Composable
fun SecondaryCosmicDialog(
    text: String,
    primaryButtonText: String,
    onDismissRequest: () -> Unit,
    onPrimaryButtonClicked: () -> Unit,
    secondaryButtonText: String? = null,
    onSecondaryButtonClicked: (() -> Unit)? = null
) {
    Dialog(onDismissRequest = { onDismissRequest() }) {
        CosmicCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            borderWidth = 8.dp
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 32.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(24.dp))
                primaryButton(
                    primaryButtonText,
                    { onPrimaryButtonClicked() },
                )
                // This spacer is always added, so a dialog without a secondary button ends with
                // 12dp of empty space below the primary button.
                Spacer(modifier = Modifier.height(12.dp))
                if (secondaryButtonText != null) {
                    tertiaryButton(
                        secondaryButtonText,
                        { onSecondaryButtonClicked?.invoke() },
                    )
                }
            }
        }
    }
}
