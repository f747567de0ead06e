package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/** Background of a selected option on a light system theme. */
val ColorScheme.selectedBackgroundLight: Color get() = Color(0xFFEDE7F6)

/** Background of a selected option on a dark system theme. */
val ColorScheme.selectedBackgroundDark: Color get() = Color(0xFF4527A0)
