/*
 * Gson model of a timestamp whose formatDate turns the date string into day, full month name and
 * year, or returns an empty string on any failure.
 */
package com.prinotix.smartcart.ui.screens.help.repository

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

data class CreatedAt(

    @SerializedName("date")
    var date: String? = null,

    @SerializedName("timezone")
    val timezone: String? = null,

    @SerializedName("timezone_type")
    val timezoneType: Int? = null,
) {

    @SuppressLint("SimpleDateFormat")
    fun formatDate(): String {
        return try {
            // Strips an all-zero six-digit fraction so the text fits the input pattern; this also
            // overwrites date, and a null date throws into the catch.
            date = date!!.replace(".000000", "")
            val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val outputFormat: DateFormat = SimpleDateFormat("dd MMMM yyyy")
            // Only parsing uses Moscow time; outputFormat keeps the device zone, so the printed
            // day can shift.
            val timeZone = TimeZone.getTimeZone("Europe/Moscow")
            inputFormat.timeZone = timeZone
            val d: Date = inputFormat.parse(date)!!
            outputFormat.format(d)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
