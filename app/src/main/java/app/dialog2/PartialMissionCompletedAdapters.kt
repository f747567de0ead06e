/*
 * One-letter extension functions that return fixed Compose, Material 3 and ConstraintLayout values
 * for the partial-mission dialog. Each one only returns a constant or a property of its receiver.
 * Changing a return value here therefore changes every call site in the dialog that uses that name
 * at once.
 */
package app.dialog2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.VerticalAnchorable

/*
 * The partial-mission dialog (PartialMissionCompletedDialogKt.kt) calls library members by short
 * names a shrinker gave them. These adapters give those names plain values chosen for this
 * dialog's layout: they are readable stand-ins, not the members the names once stood for.
 */

// Alignments: content centred; the full-screen box anchors at the top centre.
internal fun Alignment.Companion.e(): Alignment = Center
internal fun Alignment.Companion.o(): Alignment = TopCenter
internal fun Alignment.Companion.i(): Alignment.Vertical = CenterVertically
internal fun Alignment.Companion.g(): Alignment.Horizontal = CenterHorizontally

/**
 * Crop scales an image until it fills its bounds and cuts off whatever overflows.
 */
internal fun ContentScale.Companion.b(): ContentScale = Crop

internal fun TextAlign.Companion.a(): TextAlign = Center

/** The text colour over the dialog's dark background. */
internal fun Color.Companion.g(): Color = White

// Text styles: title, step and bonus rows, message, sheet labels, sheet description.
internal fun Typography.e(): TextStyle = headlineSmall
/**
 * These read from the Typography receiver, so they follow whatever theme typography the dialog is
 * composed with.
 */
internal fun Typography.i(): TextStyle = titleMedium
internal fun Typography.j(): TextStyle = bodyMedium
internal fun Typography.d(): TextStyle = labelMedium
internal fun Typography.b(): TextStyle = bodySmall

// Sheet colours: its text, the handle's icon, the badge's background.
internal fun ColorScheme.i(): Color = onSurface
/**
 * Taken from the ColorScheme receiver, so they follow the active light or dark scheme.
 */
internal fun ColorScheme.j(): Color = onSurfaceVariant
internal fun ColorScheme.n(): Color = secondaryContainer

// ConstraintLayout: the steps stack top to bottom, each starting at the parent's start.
internal fun ConstrainScope.g(): ConstrainedLayoutReference = parent
/**
 * The ConstrainScope anchors are the edges a child links from. The reference functions below
 * return the edges it links to.
 */
internal fun ConstrainScope.i(): HorizontalAnchorable = top
internal fun ConstrainScope.d(): HorizontalAnchorable = bottom
internal fun ConstrainScope.h(): VerticalAnchorable = start
internal fun ConstrainedLayoutReference.e(): ConstraintLayoutBaseScope.HorizontalAnchor = top
internal fun ConstrainedLayoutReference.b(): ConstraintLayoutBaseScope.HorizontalAnchor = bottom
/**
 * Both c and d return start, so a call using either one aligns to the same edge of the reference.
 */
internal fun ConstrainedLayoutReference.c(): ConstraintLayoutBaseScope.VerticalAnchor = start
internal fun ConstrainedLayoutReference.d(): ConstraintLayoutBaseScope.VerticalAnchor = start
