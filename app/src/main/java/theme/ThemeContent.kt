package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.theme.CosmicTheme

/** The app's theme around [content], dark or light as [darkTheme] says rather than as the system is set. */
@Composable
fun ThemeContent(darkTheme: Boolean, content: @Composable () -> Unit) = CosmicTheme(darkTheme = darkTheme, content = content)

/** The surface of a bottom sheet: the scheme's raised surface. */
val ColorScheme.sheetBackground: Color get() = surfaceContainerHigh
