/*
 * Three Material 3 buttons that differ only in the container they use: filled Button,
 * OutlinedButton and TextButton. Each takes a label, a click callback and an enabled flag, and
 * always adds fillMaxWidth to the caller's modifier, so every button spans the width its parent
 * allows.
 */
package app.design.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's full-width buttons: filled (primary), outlined (secondary) and text-only (tertiary). */
@Composable
fun primaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // When enabled is false, the button ignores taps and onClick is never called.
    Button(onClick = onClick, modifier = modifier.fillMaxWidth(), enabled = enabled) { Text(text) }
}

@Composable
fun secondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    OutlinedButton(onClick = onClick, modifier = modifier.fillMaxWidth(), enabled = enabled) { Text(text) }
}

@Composable
fun tertiaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    TextButton(onClick = onClick, modifier = modifier.fillMaxWidth(), enabled = enabled) { Text(text) }
}
