/*
 * Renders an editable personal-info screen for birthdate and sex, seeds it once from a profile
 * response, and hands both values back through a save callback. Two remembered strings, the
 * birthdate text and the sex value, drive the displayed fields, the radio selection and whether
 * the save button is enabled. Tapping the birthdate block opens a platform date picker, and the
 * chosen day is written into state as dd.MM.yyyy. The radio rows write the literal values male or
 * female. Nothing is persisted here: the caller receives both strings on save.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.widget.DatePicker
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.ui.screens.commonviews.MainButton
import com.prinotix.smartcart.ui.screens.commonviews.ProfileBlockWrapper
import com.prinotix.smartcart.ui.screens.commonviews.ScreenTitleBar
import utils.toCalendar
import utils.toTimeMillis
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Composable
fun ChangePersonalDisplay(
    profileResponse: ProfileResponse,
    onBackClick: () -> Unit,
    onSaveClick: (birthDate: String, gender: String) -> Unit,
) {

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        // An empty string means not chosen yet, and both the radio selection and the save button's
        // enabled check compare against these values.
        var sex by remember { mutableStateOf("") }
        var bDate by remember { mutableStateOf("") }
        val context = LocalContext.current
        var dialog: Dialog? = null
        val colorContext = LocalContext.current
        // Keyed on Unit, so the profile values are copied in only on first composition and later
        // recompositions do not overwrite what the user picked. Null or blank profile fields leave
        // the empty default in place.
        LaunchedEffect(Unit) {
            if (profileResponse.userProfileData?.birthdateIso?.isNotBlank() == true)
                bDate = profileResponse.userProfileData?.birthdateIso!!

            if (profileResponse.userProfileData?.gender?.isNotBlank() == true)
                sex = profileResponse.userProfileData?.gender!!
        }

        Column(modifier = Modifier.padding(horizontal = 16.dp)) {

            ScreenTitleBar(stringResource(R.string.personal_info), onBackClick, 0.dp)

            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.gender_title_sex),
                style = MaterialTheme.typography.subtitle1
            )
            Spacer(modifier = Modifier.height(10.dp))

            ProfileBlockWrapper(
                title = stringResource(R.string.birthdate_title_sex),
                text = bDate,
                skeletonModifier = Modifier.clickable {
                    // Only the picker's initial year, month and day come from this calendar; the
                    // value actually stored is decided by the listener below.
                    val calendar = "".toCalendar("dd.MM.yyyy")
                    dialog = DatePickerDialog(
                        context,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        { view, _, _, _ ->
                            val date = view.getPickedDate()

                            // Whatever format the profile seed used, a date picked here is stored
                            // as day.month.year: a pick of 5 March 1990 becomes 05.03.1990.
                            val sdf = SimpleDateFormat("dd.MM.yyyy")
                            val formattedDate = sdf.format(date)
                            bDate = formattedDate
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
                    // The bounds are set before show(), so only dates from 1920-01-01 up to the
                    // current moment can be picked and a future birthdate is not selectable.
                    dialog!!.window!!.setBackgroundDrawable(ColorDrawable(colorContext.resources.getColor(R.color.white_transparent)))
                    (dialog!! as DatePickerDialog).datePicker.maxDate = Date().time
                    (dialog!! as DatePickerDialog).datePicker.minDate = "1920-01-01".toTimeMillis("yyyy-MM-dd")
                    (dialog!! as DatePickerDialog).show()
                },
                onValueChange = { bDate = it },
                isEditable = false,
            )
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = stringResource(R.string.sex_title),
                style = MaterialTheme.typography.subtitle1
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(
                    selected = sex == "male",
                    onClick = { sex = "male" },
                )
                Text(
                    text = stringResource(R.string.male_sex),
                    color = Color.Black,
                    fontSize = 14.sp
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(
                    selected = sex == "female",
                    onClick = { sex = "female" },
                )
                Text(
                    text = stringResource(R.string.female_sex),
                    color = Color.Black,
                    fontSize = 14.sp
                )
            }
            // Weight takes the Column's remaining vertical space, which pushes the save button
            // toward the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            // Saving is possible once at least one of the fields has a value
            MainButton(
                R.string.save,
                MaterialTheme.colors.primary,
                enabled = !(sex == "" && bDate == ""),
            ) {
                // Both strings are passed as they are, so one of them can still be empty when only
                // the other was set.
                onSaveClick(bDate, sex)
            }
            Spacer(modifier = Modifier.height(15.dp))
        }
    }

}

/** Builds a date from the picker's currently selected day, month and year. */
private fun DatePicker.getPickedDate(): Date {
    val day = this.dayOfMonth
    val month = this.month
    val year = this.year
    // getInstance starts at the current time, and set replaces only the date part, so the returned
    // Date keeps today's clock time. The picker reports a zero-based month, so March arrives as 2
    // and is passed to set unchanged.
    val calendar = Calendar.getInstance()
    calendar.set(year, month, day)
    return calendar.time
}
