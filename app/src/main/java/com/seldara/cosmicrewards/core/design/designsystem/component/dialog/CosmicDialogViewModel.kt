/*
 * Builds a dialog's UI state from the arguments saved under "data" and "requestCode", and turns
 * clicks on its support link or email into intent effects. The assisted factory supplies dialogId,
 * which sets the link color. createInitialState maps the saved CosmicDialogData into a
 * DialogUiState. onEvent emits DebugOption.OpenIntent effects for clicked link texts and clears
 * the effect when MarkEffectAsConsumed arrives.
 */
package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import app.dialog.DialogUiState
import app.launch.IntentManager
import app.mvi.StatefulViewModel
import text.StyledString
import app.ui.utils.toColorInt

/**
 * Hilt creates this view model through Factory, so the caller passes dialogId while the other
 * arguments are injected.
 */
@HiltViewModel(assistedFactory = CosmicDialogViewModel.Factory::class)
class CosmicDialogViewModel @AssistedInject constructor(
    @Assisted private val dialogId: Long,
    private val savedStateHandle: SavedStateHandle,
    private val intentManager: IntentManager,
) : StatefulViewModel<DialogUiState, DebugOption>(savedStateHandle) {
    @AssistedFactory
    interface Factory {
        fun create(dialogId: Long): CosmicDialogViewModel
    }

    override fun createInitialState(): DialogUiState {
        // Both values must be in the saved state under these keys; a missing one throws
        // IllegalArgumentException.
        val params = requireNotNull(savedStateHandle.get<CosmicDialogData>("data")) {
            "CosmicDialogData must be provided"
        }
        val requestCode = requireNotNull(savedStateHandle.get<RequestCode>("requestCode")) {
            "RequestCode must be provided"
        }
        // shouldDismissOnPrimaryButtonClick needs dismissOnPrimaryButtonClick plus either
        // isDismissable or forceDismissOnButtonClick. For example, true, false and false give
        // false, while true, false and true give true.
        return DialogUiState(
            annotatedText =
                if (params.addSupportAndEmailSpan) {
                    // The span list is built on each call and holds the URL span first, then the
                    // email span.
                    DialogContent.WithStyle(
                        params.textValue,
                        buildSupportLinks(),
                    )
                } else {
                    DialogContent.Simple(params.textValue)
                },
            buttonText = params.buttonText,
            requestCode = requestCode,
            title = params.title,
            iconRes = params.iconRes,
            isDismissable = params.isDismissable,
            shouldDismissOnPrimaryButtonClick =
                params.dismissOnPrimaryButtonClick &&
                    (params.isDismissable || params.forceDismissOnButtonClick),
            forceDismissOnButtonClick = params.forceDismissOnButtonClick,
            secondaryButtonText = params.secondaryButtonText,
        )
    }

    fun onEvent(event: DialogEvent) {
        when (event) {
            is DialogEvent.OnStyledStringClick -> {
                // Clicks are matched by displayed text, so the two texts must stay distinct; any
                // other text is ignored.
                when (event.styledString.text) {
                    SUPPORT_LINK_TEXT -> {
                        // The URL opened is SUPPORT_URL, not the clicked text, which lacks the
                        // scheme.
                        val intent = intentManager.createViewIntent(SUPPORT_URL)
                        emitEffect(DebugOption.OpenIntent(intent))
                    }

                    SUPPORT_EMAIL -> {
                        // The same constant is both the shown text and the address passed to the
                        // email intent.
                        val intent = intentManager.createEmailIntent(SUPPORT_EMAIL)
                        emitEffect(DebugOption.OpenIntent(intent))
                    }
                }
            }

            // The UI sends this after acting on an OpenIntent effect so that clearEffect drops it.
            DialogEvent.MarkEffectAsConsumed ->
                clearEffect()
        }
    }

    /**
     * The default link color is derived from dialogId through toColorInt, and both spans share one
     * SpanStyle built from it.
     */
    private fun buildSupportLinks(
        linkColorValue: Color = dialogId.toColorInt(),
    ): List<StyledString> {
        val linkTextStyle = SpanStyle(linkColorValue)
        return listOf(
            StyledString.Url(
                text = SUPPORT_LINK_TEXT,
                url = SUPPORT_URL,
                linkTextStyle = linkTextStyle,
            ),
            StyledString.Email(
                text = SUPPORT_EMAIL,
                email = SUPPORT_EMAIL,
                linkTextStyle = linkTextStyle,
            ),
        )
    }

    companion object {
        /**
         * Shown text has no scheme; the opened intent always uses SUPPORT_URL.
         */
        private const val SUPPORT_LINK_TEXT = "help.sample-app.example/support"
        private const val SUPPORT_URL = "https://help.sample-app.example/support"
        private const val SUPPORT_EMAIL = "support@sample-app.example"
    }
}
