/*
 * Shows one text at a time from a fixed list of string resources and moves forward by index. Two
 * buttons lead to the feed: Skip from any page, and Next from the last page. Nothing is stored
 * beyond the remembered page index.
 */
package com.prinotix.smartcart.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.common.registerFeedRoute
import com.prinotix.smartcart.R

/**
 * The order here is the order shown, and lastIndex decides when Next leaves the screen.
 */
private val pages = listOf(
    R.string.onboarding_page_collections,
    R.string.onboarding_page_prices,
    R.string.onboarding_page_feed,
)

/** The intro pages after the first sign-in: Next through them; Skip, or Next on the last, goes to the feed. */
@Composable
fun OnBoardingScreen(navController: NavController) {
    // Held with remember rather than rememberSaveable, so a recreated activity starts again at
    // page 0.
    var page by remember { mutableIntStateOf(0) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(pages[page]), fontSize = 20.sp, modifier = Modifier.padding(top = 48.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Skip goes to the feed whatever the current page is.
            OutlinedButton(onClick = { navController.registerFeedRoute() }, content = onBoardingOutlinedButtonContent)
            // With three pages, lastIndex is 2. Next moves from 0 to 1 and from 1 to 2, and on
            // page 2 it goes to the feed instead. The page never exceeds lastIndex, so pages[page]
            // stays in range.
            Button(onClick = { if (page < pages.lastIndex) page++ else navController.registerFeedRoute() }) {
                Text(stringResource(R.string.onboarding_next))
            }
        }
    }
}
