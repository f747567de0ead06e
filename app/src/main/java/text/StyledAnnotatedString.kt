/*
 * Builds an annotated string in which every occurrence of each styled text becomes a styled,
 * clickable link that reports its StyledString.
 */
package text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString

/** The text with each occurrence of a styled string drawn in its style and reported to onClick when tapped. */
fun buildStyledAnnotatedString(
    text: String,
    styledStrings: List<StyledString>,
    onClick: (StyledString) -> Unit,
): AnnotatedString = buildAnnotatedString {
    append(text)
    styledStrings.forEach { styled ->
        var start = text.indexOf(styled.text)
        // indexOf of an empty string always matches, so without this check the loop would never
        // end.
        while (start >= 0 && styled.text.isNotEmpty()) {
            val link = LinkAnnotation.Clickable(styled.text, TextLinkStyles(styled.linkTextStyle)) { onClick(styled) }
            addLink(link, start, start + styled.text.length)
            // Searching resumes after the match, so occurrences never overlap: "aa" in "aaa" is
            // linked only once, at 0.
            start = text.indexOf(styled.text, start + styled.text.length)
        }
    }
}
