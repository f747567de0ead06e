/*
 * Copies a TextStyle onto a TextPaint: font size, typeface, color, font features, geometric
 * transform, decoration, shadow, locale, indent, line height and letter spacing are written
 * directly to the paint. Letter spacing (when applyLetterSpacing is set), background and baseline
 * shift are returned as a reduced TextStyle for the caller, or null when none of them applies.
 * Font size must be set first, because sp letter spacing is divided by the resulting textSize.
 * applyPaintFlags separately sets the subpixel and hinting flags from TextPaintSettings, falling
 * back to the defaults when none are given.
 */
package app.text.style

import functions.ComposableContent2
import text.TextStyle
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import color.Color
import paint.TextPaint
import textstyle.TextBaselineShift
import textstyle.TextGeometricTransform
import textstyle.TextPaintSettings
import unit.Density
import unit.TextUnit
import unit.TextUnitType
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color as ComposeColor
import geometry.Offset

fun TextPaint.applyTextStyle(
    style: TextStyle,
    createTypeface: ComposableContent2,
    density: Density,
    applyLetterSpacing: Boolean,
): TextStyle? {
    // Sp is converted through density, while Em scales the paint's current textSize, so 14px with
    // 1.5em gives 21px; other unit types leave textSize unchanged.
    when (style.fontSize.type) {
        TextUnitType.Sp -> textSize = density.run { style.fontSize.toPx() }
        TextUnitType.Em -> textSize = textSize * style.fontSize.value
    }
    // The typeface is rebuilt only when family, style or weight is set, so synthesis alone does
    // not trigger it; a missing weight or style defaults to Normal and a missing synthesis to All.
    if (hasFontOverrides(style)) {
        val family = style.fontFamily
        val weight = style.fontWeight ?: FontWeight.Normal
        val fontStyle = style.fontStyle ?: FontStyle.Normal
        val synthesis = style.fontSynthesis ?: FontSynthesis.All
        @Suppress("UNCHECKED_CAST")
        typeface = createTypeface(family, weight, fontStyle, synthesis) as Typeface
    }
    style.color.takeIf { it != Color.Unspecified }?.let {
        TextDecorationApplier.applyColor(this, it)
    }
    style.fontFeatureSettings?.takeIf { it.isNotEmpty() }?.let {
        fontFeatureSettings = it
    }
    // Scale multiplies and skew adds onto the paint's existing values, so repeated calls
    // accumulate.
    style.textGeometricTransform?.takeIf { it != TextGeometricTransform.None }?.let {
        textScaleX = textScaleX * it.scaleX
        textSkewX = textSkewX + it.skewX
    }
    setTextDecoration(style.textDecoration)
    setShadow(
        color = style.shadowColor,
        offset = Offset.Zero,
        blurRadius = style.shadowBlurRadius
    )
    setLocaleList(style.localeList)
    setTextIndent(style.textIndent)
    setLineHeight(style.lineHeight)

    // Paint letter spacing is in em, so an sp value is divided by the effective font size: 2sp at
    // density 2 gives 4px, and with textSize 16 and scaleX 1 that becomes 0.25em. A zero font size
    // skips the assignment, and an em value is used directly.
    val spacing = style.letterSpacing
    if (spacing.type == TextUnitType.Sp && spacing.value != 0f) {
        val fontSize = textSize * textScaleX
        val lsPx = density.run { spacing.toPx() }
        if (fontSize != 0f) letterSpacing = lsPx / fontSize
    } else if (spacing.type == TextUnitType.Em) {
        letterSpacing = spacing.value
    }
    return createStyleOverride(
        letterSpacing = style.letterSpacing,
        applyLetterSpacing = applyLetterSpacing,
        background = style.background,
        baselineShift = style.baselineShift,
    )
}

private fun createStyleOverride(
    letterSpacing: TextUnit,
    applyLetterSpacing: Boolean,
    background: ComposeColor,
    baselineShift: TextBaselineShift?,
): TextStyle? {
    // Only nonzero sp spacing with applyLetterSpacing set goes into the override; em spacing never
    // does.
    val applyString = applyLetterSpacing &&
        letterSpacing.type == TextUnitType.Sp &&
        letterSpacing.value != 0f
    val applyBackground = background != ComposeColor.Unspecified && background != ComposeColor.Transparent
    // Baseline shift counts only when it is present and its value differs from None.
    val applyBaselineShift = baselineShift?.value != null && baselineShift.value != TextBaselineShift.None.value
    return if (applyString || applyBackground || applyBaselineShift) {
        TextStyle(
            letterSpacing = if (applyString) letterSpacing else TextUnit.Unspecified,
            baselineShift = if (applyBaselineShift) baselineShift else null,
            background = if (applyBackground) background else ComposeColor.Unspecified
        )
    } else null
}

fun hasFontOverrides(style: TextStyle): Boolean {
    return style.fontFamily != null || style.fontStyle != null || style.fontWeight != null
}

/**
 * A null settings argument means TextPaintSettings.Default.
 */
fun TextPaint.applyPaintFlags(settings: TextPaintSettings?) {
    val s = settings ?: TextPaintSettings.Default

    flags = if (s.subpixelText) {
        flags or Paint.SUBPIXEL_TEXT_FLAG
    } else {
        flags and Paint.SUBPIXEL_TEXT_FLAG.inv()
    }

    // Hinting mapping
    when (s.hinting) {
        // Off also sets LINEAR_TEXT_FLAG, while Slight and Full both map to HINTING_ON.
        TextPaintSettings.Hinting.Off -> {
            // Disable hinting
            flags = flags or Paint.LINEAR_TEXT_FLAG
            hinting = Paint.HINTING_OFF
        }
        TextPaintSettings.Hinting.Slight -> {
            hinting = Paint.HINTING_ON
        }
        TextPaintSettings.Hinting.Full -> {
            hinting = Paint.HINTING_ON
        }
    }
}

/**
 * Replaces exactly 0 with Float.MIN_VALUE, the smallest positive float, and leaves every other
 * value, including negatives, unchanged.
 */
fun minIfZero(v: Float): Float = if (v == 0f) Float.MIN_VALUE else v
