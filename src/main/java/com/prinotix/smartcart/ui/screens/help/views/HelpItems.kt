/*
 * Provides two heading blocks for the help screen: one titles the section of help cases, the other
 * shows the tech support title with a grey prompt to choose an issue. Both are stateless columns
 * of fixed-size text between fixed spacers.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

@Composable
fun EducationHeader() {
    Column {
        Spacer(modifier = Modifier.height(36.dp))
        // Padding is set on the Text alone, so the spacers around it span the full width.
        Text(
            text = stringResource(R.string.help_cases_section),
            modifier = Modifier
                .padding(horizontal = 16.dp),
            color = colorResource(id = R.color.colorBlack),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun HelpHeader() {
    // Here the whole Column is padded, unlike EducationHeader, so both texts share the same 16 dp
    // inset.
    Column(modifier = Modifier
        .padding(horizontal = 16.dp)) {
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = stringResource(R.string.tech_support),
            color = colorResource(id = R.color.colorBlack),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(17.dp))
        Text(
            text = stringResource(R.string.choose_issue),
            color = colorResource(id = R.color.colorInactive),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Trailing spacer separates the prompt from whatever the caller places next.
        Spacer(modifier = Modifier.height(10.dp))
    }
}
