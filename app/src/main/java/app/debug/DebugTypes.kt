/*
 * Declares the debug screen's single check, its result payload, and an effect carrying a string
 * resource id. It also declares an ErrorMessage of this package that is separate from
 * app.common's.
 */
package app.debug

import androidx.annotation.StringRes
import com.seldara.cosmicrewards.R

/** The checks the debug campaign screen offers; each is shown as a button with its name. */
enum class DebugOption {
    RedirectionUrlList,
}

/** What a finished debug check shows in its result dialog. */
sealed interface DebugResultDialogData {
    data class Results(val items: List<String>) : DebugResultDialogData
}

sealed interface DebugEffect {
    data class ShowMessage(@StringRes val messageRes: Int) : DebugEffect
}

object ErrorMessage {
    val GENERIC_ERROR = R.string.debug_generic_error
}
