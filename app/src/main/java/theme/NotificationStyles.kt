/*
 * Extends the Material 2 colours and typography with fixed greys for disabled and inactive states,
 * and swipe colours for notification rows.
 */
package theme

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Small body text: body2 at 12 sp. */
val Typography.bodySmall get() = body2.copy(fontSize = 12.sp)

val Colors.disabled: Color get() = Color(0xFFBDBDBD)

/**
 * Swipe colours follow the theme's error pair, unlike the fixed greys here.
 */
val Colors.swipeBackground: Color get() = error

val Colors.swipeContent: Color get() = onError

val Colors.inactiveBorderColor: Color get() = Color(0xFF9E9E9E)

val Colors.inactiveTextColor: Color get() = Color(0xFF757575)
