package app.campaigndetails.ftue

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// The tour's items name Material styles and colours by short obfuscated member names; these map
// them onto plain Material ones chosen here for readability (not the original values).

/** The boost step's hint. */
internal fun Typography.d(): TextStyle = h6

/** The tour's title and the toolbar's stardust count. */
internal fun Typography.i(): TextStyle = subtitle1

/** The boost step's hint colour. */
internal fun Colors.k(): Color = onBackground

/** The tour's title and the toolbar's stardust count colour. */
internal fun Colors.i(): Color = onSurface

/** The faded toolbar's background. */
internal fun Colors.n(): Color = surface

/** The step indicator's colour. */
internal fun Colors.j(): Color = primary
