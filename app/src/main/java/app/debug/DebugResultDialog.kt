/*
 * Shows a debug check's result lines in a scrolling list inside an alert dialog. Tapping outside
 * and tapping the close button both call onDismiss, so the caller decides when it disappears.
 */
package app.debug

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.seldara.cosmicrewards.R

/** Lists a debug check's results; the button closes it. */
@Composable
fun DebugResultDialog(data: DebugResultDialogData, onDismiss: () -> Unit) {
    // The when covers the one Results case, with each line becoming its own Text.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            when (data) {
                is DebugResultDialogData.Results -> LazyColumn { items(data.items) { Text(it) } }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.debug_result_close)) } },
    )
}
