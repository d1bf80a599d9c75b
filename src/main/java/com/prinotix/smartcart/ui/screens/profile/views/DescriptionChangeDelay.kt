package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * The state is read after the 500 ms wait, so the latest edit is reported; cancelling during the
 * delay skips the callback.
 */
suspend fun descriptionChangeDelay(onDescriptionChange: (String) -> Unit, profileDescription: MutableState<String>) {
    // Wait briefly before reporting the edited description
    delay(500)
    onDescriptionChange.invoke(profileDescription.value)
}
