/*
 * Turns a plain string and a list of styled parts into an AnnotatedString. It either styles each
 * occurrence directly, or converts the parts to text.StyledString.Url and hands them to the
 * linking builder, which reports taps.
 */
package app.design.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import text.StyledString
import text.buildStyledAnnotatedString as buildLinkedAnnotatedString

/** A part of a text drawn in its own style; a Link opens its url when tapped. */
sealed interface StyledStringType {
    val text: String
    val spanStyle: SpanStyle

    data class Link(
        override val text: String,
        val url: String,
        override val spanStyle: SpanStyle,
    ) : StyledStringType
}

/**
 * text.buildStyledAnnotatedString over StyledStringType: with addTextLinkButton each part is a
 * tappable link reported to onClick; without it the parts are only styled.
 */
fun buildStyledAnnotatedString(
    text: String,
    styledStrings: List<StyledStringType>,
    addTextLinkButton: Boolean = false,
    onClick: (StyledStringType) -> Unit,
): AnnotatedString {
    if (!addTextLinkButton) {
        return buildAnnotatedString {
            append(text)
            styledStrings.forEach { styled ->
                var start = text.indexOf(styled.text)
                // Every occurrence is styled, not just the first. For text "a b a" and the part
                // "a", styles cover 0..1 and 4..5. The isNotEmpty check stops an empty part, which
                // indexOf always matches at start, from looping forever.
                while (start >= 0 && styled.text.isNotEmpty()) {
                    addStyle(styled.spanStyle, start, start + styled.text.length)
                    start = text.indexOf(styled.text, start + styled.text.length)
                }
            }
        }
    }
    // Each Url becomes a key whose value is the original part, so a tapped Url maps back to the
    // part passed to onClick. Parts that produce equal Urls share one key, and the last one wins.
    val parts = styledStrings.associateBy { styled ->
        when (styled) {
            is StyledStringType.Link -> StyledString.Url(styled.text, styled.url, styled.spanStyle)
        }
    }
    return buildLinkedAnnotatedString(text, parts.keys.toList()) { parts[it]?.let(onClick) }
}
