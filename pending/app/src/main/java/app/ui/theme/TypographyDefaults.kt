package app.ui.theme

import G0.TextStyle
import L0.FontStyle
import L0.FontWeight
import L0.m_2
import L0.q_2
import M.W0_2
import S3.Fonts
import T0.w_2

// Each face is registered with its own weight, so a style's weight selects the face.
private val brandFontFamily = m_2.b(
    q_2.b(Fonts.brandExtra, FontWeight.c()),
    q_2.b(Fonts.brandBody, FontWeight.e()),
    q_2.b(Fonts.brandText, FontWeight.d()),
    q_2.b(Fonts.brandHeading, FontWeight.b()),
    q_2.b(Fonts.brandCaption, FontWeight.a()),
)

/**
 * Registers one face only, at weight e(), so icon text cannot switch faces by weight.
 */
private val iconFontFamily = m_2.b(
    q_2.b(Fonts.icon, FontWeight.e())
)

/**
 * h6 and body1 set lineHeight equal to fontSize (14 over 14), so their lines get no extra leading;
 * the other styles here add 4.
 */
val typography = W0_2(
    h1 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.b(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(24),
        lineHeight = w_2.e(28)
    ),
    h2 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.b(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(20),
        lineHeight = w_2.e(24)
    ),
    h3 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.d(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(20),
        lineHeight = w_2.e(24)
    ),
    h4 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.d(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(18),
        lineHeight = w_2.e(22)
    ),
    h5 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.b(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(16),
        lineHeight = w_2.e(20)
    ),
    h6 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.d(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(14),
        lineHeight = w_2.e(14)
    ),
    body1 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.e(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(14),
        lineHeight = w_2.e(14)
    ),
    body2 = TextStyle(
        fontFamily = brandFontFamily,
        fontWeight = FontWeight.d(),
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(12),
        lineHeight = w_2.e(16)
    ),
    caption = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(12),
        lineHeight = w_2.e(16),
        fontWeight = FontWeight.a(),
        letterSpacing = w_2.c(0.5)
    )
)

/**
 * These extensions never read the receiver, so every read builds a fresh TextStyle with the same
 * values whichever instance it is called on. smallLabel alone draws from the icon family.
 */
val W0_2.smallLabel: TextStyle
    get() = TextStyle(
        fontFamily = iconFontFamily,
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(10),
        fontWeight = FontWeight(500),
    )

/**
 * Same size and line height as label; differs only in weight b() and the 0.5 letter spacing.
 */
val W0_2.body: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(10),
        lineHeight = w_2.e(13),
        fontWeight = FontWeight.b(),
        letterSpacing = w_2.c(0.5)
    )

val W0_2.label: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(10),
        lineHeight = w_2.e(13),
        fontWeight = FontWeight.d(),
    )

val W0_2.title: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(14),
        lineHeight = w_2.e(18),
        fontWeight = FontWeight.e(),
    )

/**
 * Smallest style, 8 over 10, with numeric weight 500 instead of one of the named FontWeight
 * constants.
 */
val W0_2.subtitle: TextStyle
    get() = TextStyle(
        fontFamily = brandFontFamily,
        fontStyle = FontStyle.c(FontStyle.b.b()),
        fontSize = w_2.e(8),
        lineHeight = w_2.e(10),
        fontWeight = FontWeight(500),
    )
