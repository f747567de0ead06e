package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.design.component.secondaryButton

/** The app's outlined full-width button, under the name and parameters the partial-mission dialog uses. */
@Composable
fun secondaryButtonRestart(restartText: String, onRestartClick: () -> Unit, modifier: Modifier = Modifier) =
    secondaryButton(text = restartText, onClick = onRestartClick, modifier = modifier)
