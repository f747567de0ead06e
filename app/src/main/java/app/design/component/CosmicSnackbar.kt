/*
 * Renders the snackbar host for the given SnackbarHostState, pinned to the bottom centre of a
 * full-size box with 16dp padding. Callers show messages through that state, and each SnackbarData
 * is drawn here as a Material Snackbar on the theme's dimmed surface colour. An action button
 * appears only when the data carries an action label.
 */
package app.design.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.surfaceDim

@Composable
fun CosmicSnackbar(
    snackBarHostState: SnackbarHostState,
    modifier: Modifier = Modifier
) {
    // The Box ignores the modifier parameter and always fills its parent, so the snackbar sits at
    // the bottom of whatever area contains this composable.
    Box(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The caller's modifier is applied to the host rather than the Box, and is widened to full
        // width.
        SnackbarHost(
            hostState = snackBarHostState,
            modifier = modifier.fillMaxWidth()
        ) { snackbarData ->
            Snackbar(
                modifier = Modifier.padding(bottom = 8.dp),
                action = {
                    if (snackbarData.actionLabel != null) {
                        // A tap performs the action, which resumes the caller's showSnackbar call
                        // with an action result, and then dismisses the snackbar the host
                        // currently holds.
                        TextButton(
                            onClick = {
                                snackbarData.performAction()
                                snackBarHostState.currentSnackbarData
                                    ?.dismiss()
                            }
                        ) {
                            // The surrounding null check means a label exists here; the empty
                            // fallback only satisfies the nullable type.
                            Text(
                                snackbarData.actionLabel ?: "",
                                style = MaterialTheme.typography.body2.copy(
                                    color = Color.White
                                )
                            )
                        }
                    }
                },
                shape = MaterialTheme.shapes.medium,
                backgroundColor = androidx.compose.material3.MaterialTheme.colorScheme.surfaceDim()
            ) {
                Text(
                    text = snackbarData.message,
                    style = MaterialTheme.typography.body1.copy(Color(0xFFFAF8FF))
                )
            }
        }
    }
}
