/*
 * Builds the app's text styles from two bundled font families. The brand family registers five
 * faces, one per weight, so each style's fontWeight decides which font file is drawn; the icon
 * family has a single face. A Typography value sets the standard Material slots, and extension
 * properties on the aliased Typography type add five more styles. Those getters ignore their
 * receiver and build a new TextStyle on every read, so nothing is shared between them beyond the
 * font families.
 */
package app.ui.theme

import androidx.compose.material.Typography as W0_2
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.seldara.cosmicrewards.R

// Each face is registered with its own weight, so a style's weight selects the face.
private val brandFontFamily = FontFamily(
    Font(R.font.brand_extra, FontWeight.ExtraBold),
    Font(R.font.brand_body, FontWeight.Normal),
    Font(R.font.brand_text, FontWeight.Medium),
    Font(R.font.brand_heading, FontWeight.Bold),
    Font(R.font.brand_caption, FontWeight.Light),
)

/**
 * Registers one face only, at weight Normal, so icon text cannot switch faces by weight.
 */
private val iconFontFamily = FontFamily(
    Font(R.font.icon, FontWeight.Normal)
)

/**
 * Sets nine Material slots, all in the brand family; slots left out keep the library defaults.
 * Weight picks the face: h1, h2 and h5 (Bold) draw brand_heading; h3, h4, h6 and body2 (Medium)
 * draw brand_text; body1 draws brand_body; caption draws brand_caption. h6 and body1 use a line
 * height equal to the font size, 14.sp on 14.sp, so their lines get no extra leading.
 */
val typography = W0_2(
    h1 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 24.sp,
        lineHeight = 28.sp
    ),
    h2 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 20.sp,
        lineHeight = 24.sp
    ),
    h3 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontSize = 20.sp,
        lineHeight = 24.sp
    ),
    h4 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontSize = 18.sp,
        lineHeight = 22.sp
    ),
    h5 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontSize = 16.sp,
        lineHeight = 20.sp
    ),
    h6 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontSize = 14.sp,
        lineHeight = 14.sp
    ),
    body1 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontSize = 14.sp,
        lineHeight = 14.sp
    ),
    body2 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp
    ),
    caption = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.Light,
        letterSpacing = 0.5.sp
    )
)

/**
 * FontWeight(500) is the same weight as Medium, but the icon family has only a Normal face, so
 * this still renders in the icon font; no line height is set, so it stays unspecified.
 */
val W0_2.smallLabel: TextStyle
    get() = TextStyle(
        fontFamily = iconFontFamily,
        fontStyle = FontStyle.Normal,
        fontSize = 10.sp,
        fontWeight = FontWeight(500),
    )

/**
 * Same size and line height as label; differs only in weight Bold and the 0.5 letter spacing.
 */
val W0_2.body: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.Normal,
        fontSize = 10.sp,
        lineHeight = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp
    )

/**
 * Medium weight selects the brand_text face.
 */
val W0_2.label: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.Normal,
        fontSize = 10.sp,
        lineHeight = 13.sp,
        fontWeight = FontWeight.Medium,
    )

/**
 * Normal weight selects the brand_body face, as body1 does, but with a taller 18.sp line.
 */
val W0_2.title: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.Normal,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontWeight = FontWeight.Normal,
    )

/**
 * FontWeight(500) equals Medium, so this smallest style, 8.sp on 10.sp, uses the brand_text face.
 */
val W0_2.subtitle: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.Normal,
        fontSize = 8.sp,
        lineHeight = 10.sp,
        fontWeight = FontWeight(500),
    )
