/*
 * Renders an HTML string in Compose by hosting a classic TextView through AndroidView. The factory
 * creates the view once, and the update block reapplies the parsed text, font, colours, size, line
 * limit and link handling on each recomposition, so that changed parameters reach the existing
 * view.
 */
package app.carousel

import android.content.Context
import android.os.Build
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.seldara.cosmicrewards.R

@Composable
fun HtmlText(
    html: String,
    color: Color,
    modifier: Modifier = Modifier,
    linkColor: Color = MaterialTheme.colors.primary,
    lineHeight: Int? = null,
    textSize: Float = 14f,
    maxLines: Int? = null,
) {
    AndroidView(factory = ::createTextView, modifier = modifier) {
        applyHtml(
            html = html,
            maxLines = maxLines,
            color = color,
            textSize = textSize,
            linkColor = linkColor,
            lineHeight = lineHeight,
            view = it
        )
    }
}

private fun createTextView(context: Context) = TextView(context)

private fun applyHtml(
    html: String,
    maxLines: Int?,
    color: Color,
    textSize: Float,
    linkColor: Color,
    lineHeight: Int?,
    view: TextView
) {
    // Parsed in compact mode, and trim removes whitespace left at either end of the parsed text.
    view.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
    val font = ResourcesCompat.getFont(view.context, R.font.html_text)
    view.typeface = font
    // A null maxLines leaves the view's current limit in place instead of resetting it.
    maxLines?.let { view.maxLines = it }
    view.setTextColor(color.toArgb())
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    view.setLinkTextColor(linkColor.toArgb())
    // LinkMovementMethod makes the link spans in the parsed text respond to taps.
    view.movementMethod = LinkMovementMethod.getInstance()
    // setLineHeight is only available from API 28, so on older devices, or when lineHeight is
    // null, the default line spacing stays.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) lineHeight?.let(view::setLineHeight)
}
