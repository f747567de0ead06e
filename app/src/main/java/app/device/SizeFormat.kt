/*
 * Formats a byte count as a short string with decimal units.
 */
package app.device

import java.util.Locale
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow

/**
 * Decimal units, e.g. 1500 gives "1.5K" and 2000 gives "2K".
 */
fun formatSize(bytes: Long): String {
	bytes.let {
		if (it in -999..999) return "$it"
	}
	// Values under 1000 returned early, so exp is at least 1; for example, 2,500,000 gives exp 2
	// and unit index 1, which is 'M'.
	val exp = (ln(abs(bytes.toDouble())) / ln(1000.0)).toInt()
	return String.format(Locale.ENGLISH,"%.1f%c", bytes / 1000.0.pow(exp.toDouble()), "KMGTPE"[exp - 1])
		.replace(".0", "")
}
