package utils

import java.util.Calendar

/** This date text as a Calendar; text that does not match the pattern gives today. */
fun String.toCalendar(pattern: String): Calendar = DateUtils.stringToCalendar(this, pattern)

/** This date text in epoch milliseconds; text that does not match the pattern gives now. */
fun String.toTimeMillis(pattern: String): Long = toCalendar(pattern).timeInMillis
