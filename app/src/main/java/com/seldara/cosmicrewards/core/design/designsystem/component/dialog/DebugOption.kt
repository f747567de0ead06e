/*
 * Only one effect exists: an Intent for the screen to start.
 */
package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import android.content.Intent

/** One-off effects of the dialog's view model. */
sealed interface DebugOption {
    data class OpenIntent(val intent: Intent) : DebugOption
}
