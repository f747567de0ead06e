/*
 * Date helpers that mix legacy java.text formatters with java.time. The "now" helpers read the
 * device clock and default zone. The createDateTime and toEpochMillis helpers pin a time of day
 * onto today's local date.
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /**
     * Shared formatter pinned to UTC, so its output does not follow the device time zone.
     */
    val utcFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun parseDate(date: String): Date? {
        return try {
            // A fresh formatter per call parses in the device's default zone. Text that does not
            // match the pattern yields null instead of throwing.
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
        } catch (noDate: ParseException) {
            null
        }
    }

    fun formatNow(dateFormat: String): String =
        LocalDateTime.now().format(DateTimeFormatter.ofPattern(dateFormat, Locale.US))

    fun formatNowWithPattern(dateFormat: String = "yyyy-MM-dd") =
        LocalDateTime.now().format(DateTimeFormatter.ofPattern(dateFormat, Locale.US))

    /**
     * LocalTime.of throws DateTimeException for out-of-range parts, such as hour 24.
     */
    fun createDateTime(
        hour: Int = 0,
        minute: Int = 0,
        second: Int = 0,
        nano: Int = 0
    ): LocalDateTime =
        LocalDateTime.of(LocalDate.now(), LocalTime.of(hour, minute, second, nano))

    /**
     * Resolves today's local time in the system zone, so toEpochMillis(9) gives 09:00 today as
     * epoch milliseconds.
     */
    fun toEpochMillis(
        hour: Int = 0,
        minute: Int = 0,
        second: Int = 0,
        nano: Int = 0
    ): Long = createDateTime(hour, minute, second, nano).atZone(ZoneId.systemDefault())
        .toInstant().toEpochMilli()

    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
