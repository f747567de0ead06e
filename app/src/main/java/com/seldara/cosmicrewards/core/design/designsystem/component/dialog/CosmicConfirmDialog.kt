/*
 * Wraps Material's AlertDialog with a confirm button labelled by the caller and a cancel button
 * labelled with the app's cancel string.
 */
package com.seldara.cosmicrewards.core.design.designsystem.component.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.seldara.cosmicrewards.R

/** A plain confirm/cancel dialog with a title and a message. */
@Composable
fun CosmicDialog(
    title: String,
    message: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Tapping outside or pressing back calls onDismiss, not onCancel. A caller that treats both
    // the same passes the same action to each.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) } },
    )
}
