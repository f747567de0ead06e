package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** The body text of explainer screens (the permissions screen's description). */
val Typography.descriptionStyle: TextStyle get() = bodyMedium

/** The app's background colour, read from the scheme as the permissions screen does. */
val ColorScheme.backgroundColor: Color get() = app.ui.theme.backgroundColor()
