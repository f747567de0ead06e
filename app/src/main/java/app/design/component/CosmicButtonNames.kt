package app.design.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's filled button under the name the permissions screen uses. */
@Composable
fun CosmicButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    primaryButton(text = text, onClick = onClick, modifier = modifier)

/** The app's outlined button under the name the permissions screen uses. */
@Composable
fun CosmicSecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    secondaryButton(text = text, onClick = onClick, modifier = modifier)
