/*
 * Shows the list of languages from a SettingsState.LanguageList and marks the one equal to
 * currentLanguage. Tapping a row sends that language to callbacks.onLanguageClick. Both the system
 * back gesture and the app bar arrow call callbacks.onBackClick, so leaving the screen goes
 * through one callback. The caller decides what selection and back do, and it supplies the new
 * currentLanguage that moves the highlight.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithBack
import language.Language
import app.presentation.state.LanguageDisplayCallbacks
import settingsui.SettingsState
import theme.SelectedLanguageBackground

@Composable
fun LanguageListDisplay(
    state: SettingsState.LanguageList,
    callbacks: LanguageDisplayCallbacks,
    currentLanguage: Language,
    modifier: Modifier = Modifier,
) {
    // Without this handler the system back gesture would bypass onBackClick and skip whatever the
    // caller does there. With it, back from the system and back from the arrow behave alike.
    BackHandler {
        callbacks.onBackClick()
    }
    Surface(modifier = modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxSize(),
        ) {
            appBarWithBack(stringResource(id = R.string.language), { callbacks.onBackClick() }, 16.dp)
            // weight(1f) gives the list the height left under the app bar, so long lists scroll
            // inside it. An empty languages list leaves only the app bar visible.
            LazyColumn(Modifier.weight(1f)) {
                // A row is highlighted when its language equals currentLanguage by ==, so the
                // highlight moves only after the caller passes a new currentLanguage.
                items(state.languages) { language ->
                    // The currently selected language gets a highlighted background
                    Column(modifier = Modifier
                        .background(if (currentLanguage == language) SelectedLanguageBackground else Color.Unspecified)
                        .clickable { callbacks.onLanguageClick(language) }) {
                        // The label comes from the language's string resource. It uses a fixed
                        // black color rather than a theme color.
                        Text(text = stringResource(id = language.titleRes),
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 10.dp,
                                bottom = 10.dp
                            ),
                            color = Color(0xFF000000),
                            fontSize = 14.sp,
                        )
                        // A divider follows every row, the last one included.
                        Divider(Modifier.fillMaxWidth(), color = colorResource(id = R.color.divider))
                    }
                }
            }
        }
    }
}
