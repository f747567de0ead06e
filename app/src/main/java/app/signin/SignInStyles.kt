package app.signin

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** The sign-in screen's subtitle style. */
internal val Typography.signInSubtitle: TextStyle
    get() = subtitle1

/** The sign-in button's background. */
internal val Colors.signInButtonBackground: Color
    get() = primary
