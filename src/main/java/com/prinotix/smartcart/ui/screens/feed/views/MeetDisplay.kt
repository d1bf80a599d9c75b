/*
 * Renders a form asking for the user's birthdate and gender, and greets them by the name stored in
 * app preferences. Both answers live in remembered Compose state. The birthdate is set by a native
 * date picker dialog opened by tapping its field, and the gender is set by two radio buttons. The
 * skip area calls onSkipClick directly. The save button stays disabled until both values are
 * filled, then hands them to onSaveClick with birthdate first.
 */
package com.prinotix.smartcart.ui.screens.feed.views

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.widget.DatePicker
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.ExpandingText
import com.prinotix.smartcart.ui.screens.commonviews.coloredButton
import app.prefs.AppPreferences
import utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Composable
fun MeetDisplay(
  onSkipClick: () -> Unit,
  onSaveClick: (String, String) -> Unit
) {
  Surface(
    modifier = Modifier.fillMaxSize(),
    color = MaterialTheme.colors.background
  ) {
    // Empty strings mean "not chosen yet", and the save button checks exactly that; remember keeps
    // both values across recompositions.
    var gender by remember { mutableStateOf("") }
    var birthdate by remember { mutableStateOf("") }
    val context = LocalContext.current
    // The dialog is built only when the birthdate field is clicked
    var dpd: DatePickerDialog? = null

    Column(
      modifier = Modifier.padding(horizontal = 16.dp),
      horizontalAlignment = Alignment.Start
    ) {
      Spacer(modifier = Modifier.height(20.dp))

      // The header is the stored user name with the localized header string appended directly
      // after it.
      Text(
        text = AppPreferences().userName + stringResource(R.string.meet_header),
        fontSize = 24.sp, color = Color.Black, fontWeight = FontWeight.Bold
      )

      Spacer(modifier = Modifier.height(10.dp))

      Text(
        text = stringResource(R.string.fill_the_form_to_find_products_optimal_for_you),
        fontSize = 14.sp, color = Color.Black
      )

      Spacer(modifier = Modifier.height(10.dp))

      Text(text = stringResource(R.string.user_birthdate), style = MaterialTheme.typography.subtitle1)

      Spacer(modifier = Modifier.height(10.dp))

      // The field is passed enabled = false, and its text changes through the date picker that its
      // clickable modifier opens.
      ExpandingText(
        modifier = Modifier.clickable {
          // The dialog opens on the year, month and day read from this calendar.
          val calendar = DateUtils.stringToCalendar("", "dd.MM.yyyy")
          // A new dialog is built on every tap; its date-set callback ignores the numeric
          // arguments and reads the date back from the picker itself.
          dpd = DatePickerDialog(
            context,
            android.R.style.Theme_Holo_Light_Dialog_MinWidth,
            { picker, _, _, _ ->
              val date = getDateFromPickerData(picker!!)
              val style = "dd.MM.yyyy"
              // For example, picking 5 March 2000 yields "05.03.2000", and assigning it to
              // birthdate recomposes the field with that text.
              val str = SimpleDateFormat(style).format(date)
              birthdate = str
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
          )
          // Gives the dialog window a white background from the app's colour resources before it
          // is shown.
          dpd!!.window!!.setBackgroundDrawable(
            ColorDrawable(context.resources.getColor(R.color.white))
          )
          // Together with minDate, this limits choices to dates from 1 January 1920 up to the
          // current moment, so a future birthdate cannot be picked.
          dpd!!.datePicker.maxDate = Date().time
          dpd!!.datePicker.minDate = DateUtils.stringToMillis("1920-01-01", "yyyy-MM-dd")
          dpd!!.show()
        },
        text = birthdate,
        value = stringResource(R.string.bithdate),
        onValueChange = { birthdate = it },
        enabled = false
      )
      Spacer(modifier = Modifier.height(15.dp))
      Text(text = stringResource(R.string.user_gender), style = MaterialTheme.typography.subtitle1)

      Row(verticalAlignment = Alignment.CenterVertically) {
        // Each radio button is selected when gender holds its literal, and tapping it stores that
        // literal; "male" or "female" is what onSaveClick receives.
        RadioButton(
          selected = (gender == "male"),
          onClick = { gender = "male" }
        )
        Text(
          text = stringResource(R.string.user_male),
          fontSize = 14.sp, color = Color.Black
        )
      }

      Row(verticalAlignment = Alignment.CenterVertically) {
        RadioButton(
          selected = (gender == "female"),
          onClick = { gender = "female" }
        )
        Text(
          text = stringResource(R.string.user_female),
          fontSize = 14.sp, color = Color.Black
        )
      }

      // The weighted spacer takes the remaining column height, which pushes the privacy note, skip
      // and save controls to the bottom of the screen.
      Spacer(modifier = Modifier.weight(1f))

      Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
          painterResource(id = R.drawable.meet_security),
          contentDescription = "meet_security"
        )

        Spacer(modifier = Modifier.widthIn(min = 10.dp))

        Text(text = stringResource(R.string.this_information_will_not_be_shared_with_third_parties),
          style = MaterialTheme.typography.caption)
      }

      Spacer(modifier = Modifier.height(10.dp))

      // Skip calls onSkipClick without reading or clearing the form state.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(50.dp)
          .clickable { onSkipClick() }
      ) {
        Text(
          text = stringResource(R.string.skip),
          modifier = Modifier.align(Alignment.Center),
          color = colorResource(R.color.text_gray)
        )
      }

      Spacer(modifier = Modifier.height(10.dp))

      // This is recomputed on every recomposition, so the button enables once both values are set,
      // e.g. gender "female" and birthdate "05.03.2000", which are passed in the order birthdate,
      // gender.
      val isButtonEnabled = gender.isNotEmpty() && birthdate.isNotEmpty()
      coloredButton(
        R.string.save,
        MaterialTheme.colors.primary,
        enabled = isButtonEnabled,
        onClick = { onSaveClick(birthdate, gender) }
      )

      Spacer(modifier = Modifier.height(15.dp))
    }
  }
}

/**
 * Builds a Date from the picker's year, zero-based month and day. Calendar.set takes the same
 * zero-based month, so no offset is applied. The time of day stays at the current time, and the
 * day-only format used by the caller drops it.
 */
private fun getDateFromPickerData(picker: DatePicker): Date {
  val day = picker.dayOfMonth
  val month = picker.month
  val year = picker.year
  val c = Calendar.getInstance()
  c.set(year, month, day)
  return c.time
}
