/*
 * Holds the immutable state of one dialog as a data class that implements app.mvi.UiState, so it
 * can be passed around as MVI state.
 */
package app.dialog

import app.mvi.UiState as MviUiState
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.DialogContent
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode

/**
 * Content, primary button text and request code are required; title, icon and secondary button
 * text are nullable; three separate Booleans govern dismissal.
 */
data class DialogUiState(
    val annotatedText: DialogContent,
    val buttonText: Int,
    val requestCode: RequestCode,
    val title: Int?,
    val iconRes: Int?,
    val isDismissable: Boolean,
    val shouldDismissOnPrimaryButtonClick: Boolean,
    val forceDismissOnButtonClick: Boolean,
    val secondaryButtonText: Int?
) : MviUiState
