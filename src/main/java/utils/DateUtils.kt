package utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date text helpers. A text that does not match its pattern (an empty one, say) reads as the
 * current moment.
 */
object DateUtils {

    fun stringToCalendar(date: String, pattern: String): Calendar {
        val calendar = Calendar.getInstance()
        runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(date) }.getOrNull()
            ?.let { calendar.time = it }
        return calendar
    }

    fun stringToMillis(date: String, pattern: String): Long =
        stringToCalendar(date, pattern).timeInMillis

    /**
     * Rewrites a date from one pattern into another, e.g. "05.03.1990" from "dd.MM.yyyy" into
     * "1990-03-05" for "yyyy-MM-dd". A text that does not match gives "".
     */
    @JvmStatic
    fun convertDate(date: String, fromPattern: String, toPattern: String): String =
        runCatching { SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date) }.getOrNull()
            ?.let { SimpleDateFormat(toPattern, Locale.getDefault()).format(it) } ?: ""
}
