package utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dates given as text in a SimpleDateFormat pattern.
 */
object DateUtils {

    /**
     * The calendar at the date; a text that doesn't parse (an empty one too) gives today.
     */
    @JvmStatic
    fun stringToCalendar(date: String, pattern: String): Calendar {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = SimpleDateFormat(pattern, Locale.getDefault()).parse(date)!!
        } catch (e: ParseException) {
            // keeps today
        }
        return calendar
    }

    @JvmStatic
    fun stringToMillis(date: String, pattern: String): Long = stringToCalendar(date, pattern).timeInMillis

    /**
     * The date rewritten from one pattern into another; a text that doesn't parse is returned as
     * it is.
     */
    @JvmStatic
    fun convertDate(date: String, fromPattern: String, toPattern: String): String = try {
        SimpleDateFormat(toPattern, Locale.getDefault()).format(SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date)!!)
    } catch (e: ParseException) {
        date
    }
}
