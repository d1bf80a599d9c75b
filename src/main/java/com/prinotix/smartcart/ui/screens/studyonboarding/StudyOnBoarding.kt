/*
 * Shows the add-product tutorial as a padded column: a title, the steps text and a Feedback
 * button. Both texts come from string resources, so they follow the app's language. The button
 * only navigates: it leaves a HelpOpenData under the key "help_open_data" on the current back
 * stack entry, then opens the "Feedback" route.
 */
package com.prinotix.smartcart.ui.screens.studyonboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.prinotix.smartcart.R
import help.HelpOpenData

/** The "how to add a product" tutorial; its Feedback button opens the support form. */
@Composable
fun StudyOnBoarding(navController: NavController) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(text = stringResource(R.string.txt_how_do_cart), fontSize = 20.sp)
        Text(text = stringResource(R.string.study_onboarding_steps))
        // The value is set before navigate, while the current entry is still this screen's. After
        // navigate, currentBackStackEntry would be the Feedback entry instead.
        Button(
            onClick = {
                navController.currentBackStackEntry?.savedStateHandle?.set("help_open_data", HelpOpenData("feedback", "14"))
                navController.navigate("Feedback")
            },
            content = StudyOnBoardingComposables.buttonLambda,
        )
    }
}
