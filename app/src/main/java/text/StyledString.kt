/*
 * Models a clickable piece of text, either a web link or an email address, each carrying the text
 * to match and its span style.
 */
package text

import androidx.compose.ui.text.SpanStyle

/** A part of a text drawn in its own style that opens a link when clicked. */
sealed interface StyledString {
    val text: String
    val linkTextStyle: SpanStyle

    data class Url(
        override val text: String,
        val url: String,
        override val linkTextStyle: SpanStyle,
    ) : StyledString

    data class Email(
        override val text: String,
        val email: String,
        override val linkTextStyle: SpanStyle,
    ) : StyledString
}
