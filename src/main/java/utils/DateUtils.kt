/*
 * Date helpers built on SimpleDateFormat with Locale.US, so digits and month names do not depend
 * on the device's locale. Text that fails to parse never throws out of them: each function falls
 * back, either to the input text or to the current time.
 */
package utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {

    /**
     * Rewrites a date from one pattern to another, e.g. "05.03.1990" from "dd.MM.yyyy" to
     * "yyyy-MM-dd" gives "1990-03-05"; text that does not match the pattern comes back as it is.
     */
    @JvmStatic
    fun convertDate(date: String, fromPattern: String, toPattern: String): String = try {
        // SimpleDateFormat is lenient by default, so "32.01.1990" with "dd.MM.yyyy" rolls over to
        // 1 February 1990 rather than failing.
        SimpleDateFormat(toPattern, Locale.US).format(SimpleDateFormat(fromPattern, Locale.US).parse(date)!!)
    } catch (e: ParseException) {
        date
    }

    /**
     * The date as a Calendar; text that does not match the pattern gives today.
     */
    @JvmStatic
    fun stringToCalendar(date: String, pattern: String): Calendar = Calendar.getInstance().apply {
        // apply starts from the current time, so after a ParseException the Calendar keeps the
        // moment of the call.
        try {
            time = SimpleDateFormat(pattern, Locale.US).parse(date)!!
        } catch (e: ParseException) {
            // keeps the current date
        }
    }

    /**
     * Uses the same fallback, so unmatched text gives the current time in milliseconds.
     */
    @JvmStatic
    fun stringToMillis(date: String, pattern: String): Long = stringToCalendar(date, pattern).timeInMillis
}
