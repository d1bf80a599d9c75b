/*
 * Shows the settings flow by switching on the view model's state flow and drawing one full-screen
 * view per state. User actions become SettingsEvent values, which small helpers send to
 * handleEvent from coroutines in a composition-bound scope; back and notifications instead go
 * through the NavController. Back and close on the edit screens send InitDisplay to get back to
 * the main settings. Choosing a language skips the view model: it writes the code to
 * AppPreferences and sets the app-wide locale directly.
 */
package com.prinotix.smartcart.ui.screens.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import app.prefs.AppPreferences

import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.settings.views.ChangeEmailDisplay
import com.prinotix.smartcart.ui.screens.settings.views.ChangePasswordDisplay
import com.prinotix.smartcart.ui.screens.settings.views.ChangePersonalDisplay
import com.prinotix.smartcart.ui.screens.settings.views.LanguageListDisplay
import com.prinotix.smartcart.ui.screens.settings.views.SettingsDisplay
import com.prinotix.smartcart.ui.screens.settings.views.ConfirmEmailDisplay
import com.prinotix.smartcart.ui.screens.settings.views.CountryListDisplay

import language.Language
import common.findActivity

import country.CountryItem

import app.presentation.state.LanguageDisplayCallbacks
import settingsui.SettingsEvent
import settingsui.SettingsState

/**
 * Stateless apart from the collected state, the remembered scope and the remembered language
 * callbacks, so the shown screen depends only on the view model's latest state.
 */
@Composable
fun SettingsScreen(
    settingsViewModel: SettingsViewModel,
    navController: NavController,
    activity: HavActivity,
    onVkClick: () -> Unit
) {
    // Each new settingsState value triggers recomposition and switches the branch shown below.
    val state by settingsViewModel.settingsState.collectAsState()
    // Coroutines started from this scope are cancelled when SettingsScreen leaves the composition,
    // so an event not yet handled by then can be dropped.
    val scope = rememberCoroutineScope()
    // Captured here because applyLanguage needs a Context and a composable local can't be read
    // inside a click lambda.
    val context = LocalContext.current

    // Binding state to a local val allows smart casts in each branch, which the delegated property
    // alone would not allow.
    when (val currentState = state) {
        SettingsState.Initial -> {
            // Shows no controls, so nothing leaves this branch until the view model emits another
            // state.
            showLoadingView(modifier = Modifier.fillMaxWidth())
        }
        is SettingsState.Loaded -> {
            // Only the Loaded state carries the settings and their message. Every other state
            // gets its own full-screen view, with no shared header.
            SettingsDisplay(
                userSettingsResponse = currentState.userSettingsResponse,
                onEmailChangeClick = { launchRefreshProfile(scope, settingsViewModel) },
                onBackClick = { launchNavigateBack(scope, navController) },
                onChangePasswordClick = { launchClearCache(scope, settingsViewModel) },
                onChangeProfileClick = { launchShowHelp(scope, settingsViewModel) },
                onCountryClick = { launchShowAbout(scope, settingsViewModel) },
                onLanguageClick = { launchRetry(scope, settingsViewModel) },
                onSaveSocial = { socialType, socialToken -> launchSocialLogin(scope, settingsViewModel, socialType, socialToken) },
                navActivity = activity,
                errorData = currentState.messageData,
                onErrorShow = { selectedIndex -> launchSelectIndex(scope, settingsViewModel, selectedIndex) },
                onDeleteSocial = { intent -> launchSelectString(scope, settingsViewModel, intent) },
                onNotificationsCLick = { launchOpenNotifications(scope, navController) },
                onVkClick = onVkClick
            )
        }
        is SettingsState.EmailChangeScreen -> {
            // Leaving without submitting sends InitDisplay, which is the same event sent by
            // back from the other edit screens.
            ChangeEmailDisplay(
                onBackClick = { launchReloadSettings(scope, settingsViewModel) },
                onEmailChangeClick = { newEmail -> launchNameChanged(scope, settingsViewModel, newEmail) }
            )
        }
        is SettingsState.ChangeSuccess -> {
            // Close sends InitDisplay, like the edit screens' back buttons; the type from the
            // state is passed through to the view unchanged.
            ConfirmEmailDisplay(
                onCloseClick = { launchRetryLoading(scope, settingsViewModel) },
                type = currentState.type
            )
        }
        is SettingsState.PasswordScreen -> {
            // The message comes from the current state, so feedback shown after PasswordChange
            // depends on the view model emitting a new ChangePassword state.
            ChangePasswordDisplay(
                onBackClick = { launchReloadAfterPassword(scope, settingsViewModel) },
                onChangePassword = { old, new -> launchValueChanged(scope, settingsViewModel, old, new) },
                errorText = currentState.message
            )
        }
        is SettingsState.ProfileScreen -> {
            // Save passes the two strings straight into SaveProfile without checking them here.
            ChangePersonalDisplay(
                profileResponse = currentState.profileResponse,
                onBackClick = { launchReloadAfterSave(scope, settingsViewModel) },
                onSaveClick = { bData, sex -> launchSaveBirthData(scope, settingsViewModel, bData, sex) }
            )
        }
        is SettingsState.CountryList -> {
            // Sorted again on every recomposition of this branch by String natural order, which is
            // by char code, so "Zambia" sorts before "albania"; the sort is stable, so equal names
            // keep their incoming order.
            val countries = currentState.items.sortedWith(compareBy { it.name })
            CountryListDisplay(
                countryItem = countries,
                onBackClick = { launchReloadAfterCountry(scope, settingsViewModel) },
                onCountryClick = { country -> launchSelectItem(scope, settingsViewModel, country) }
            )
        }
        is SettingsState.LanguageList -> {
            // Remembered without keys, so the callbacks keep the scope, view model and context
            // from the first composition of this branch until it leaves the composition.
            val languageCallbacks = remember {
                LanguageDisplayCallbacks(
                    onBackClick = { launchReloadAfterLanguage(scope, settingsViewModel) },
                    onLanguageClick = { context.applyLanguage(it) }
                )
            }
            // Falls back to English when the stored code matches no known language
            val selectedLanguage = Language.values().firstOrNull {
                // A new AppPreferences is made on each evaluation, so the code is read fresh on
                // every recomposition; a match must be exact on the code string.
                it.code == AppPreferences().languageCode
            } ?: Language.ENGLISH
            // The list is told which language is selected from the stored preference, not from the
            // locale that is active.
            LanguageListDisplay(currentState, languageCallbacks, selectedLanguage)
        }
    }
}

private fun launchSocialLogin(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel,
    socialType: String,
    socialToken: String
) {
    // Each helper returns at once and leaves the work to the coroutine, so the UI callback does
    // not wait for handleEvent.
    scope.launch {
        settingsViewModel.handleEvent(SettingsEvent.SaveSocial(socialType, socialToken))
    }
}

private fun launchSelectIndex(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel,
    index: Int
) {
    scope.launch {
        // The index comes from the main view's onErrorShow callback.
        settingsViewModel.handleEvent(SettingsEvent.ShowError(index))
    }
}

private fun launchSelectString(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel,
    intent: String
) {
    scope.launch {
        // The string from onDeleteSocial is passed through unchanged.
        settingsViewModel.handleEvent(SettingsEvent.DeleteSocial(intent))
    }
}

private fun launchOpenNotifications(
    scope: CoroutineScope,
    navController: NavController
) {
    scope.launch {
        // The route string must match a destination in the nav graph; otherwise Navigation throws
        // when this runs.
        navController.navigate("Notifications")
    }
}

private fun launchNameChanged(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel,
    newEmail: String
) {
    scope.launch {
        // Sent from the email edit view with the text the user entered.
        settingsViewModel.handleEvent(SettingsEvent.EmailChange(newEmail))
    }
}

/**
 * This and the other reload helpers below all send InitDisplay. They differ only by which
 * screen calls them, so changing one leaves the rest unchanged.
 */
private fun launchReloadSettings(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // The Loaded state is reached again only if the view model answers InitDisplay with it.
        settingsViewModel.handleEvent(SettingsEvent.InitDisplay)
    }
}

private fun launchRetryLoading(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Used by the confirmation view's close button.
        settingsViewModel.handleEvent(SettingsEvent.InitDisplay)
    }
}

private fun launchReloadAfterPassword(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Used by the password view's back button.
        settingsViewModel.handleEvent(SettingsEvent.InitDisplay)
    }
}

private fun launchValueChanged(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel,
    old: String,
    new: String
) {
    scope.launch {
        // The old and new values go out in that order.
        settingsViewModel.handleEvent(SettingsEvent.PasswordChange(old, new))
    }
}

private fun launchNavigateBack(
    scope: CoroutineScope,
    navController: NavController
) {
    scope.launch {
        // The Boolean result is ignored, so if the back stack has nothing to pop, nothing happens.
        navController.popBackStack()
    }
}

private fun launchReloadAfterSave(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Used by the personal data view's back button.
        settingsViewModel.handleEvent(SettingsEvent.InitDisplay)
    }
}

private fun launchSaveBirthData(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel,
    bData: String,
    sex: String
) {
    scope.launch {
        // The birth data goes first and the sex second, matching the callback's order.
        settingsViewModel.handleEvent(SettingsEvent.SaveProfile(bData, sex))
    }
}

private fun launchReloadAfterCountry(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Used by the country list's back button.
        settingsViewModel.handleEvent(SettingsEvent.InitDisplay)
    }
}

private fun launchSelectItem(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel,
    country: CountryItem
) {
    scope.launch {
        // Sends the whole CountryItem the user tapped, taken from the sorted list.
        settingsViewModel.handleEvent(SettingsEvent.SaveCountry(country))
    }
}

private fun launchReloadAfterLanguage(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Used by the language list's back button.
        settingsViewModel.handleEvent(SettingsEvent.InitDisplay)
    }
}

// Stores the chosen language and applies it as the app locale on the UI thread
private fun Context.applyLanguage(language: Language) {
    // The preference is written before the activity lookup, so the choice is stored even when the
    // locale can't be applied now.
    AppPreferences().languageCode = language.code
    // When no activity is found, the locale update is skipped and only the stored code changes.
    val activity = this.findActivity()
    activity?.runOnUiThread {
        // Runs on the main thread because AppCompat's locale update can recreate activities.
        applyAppLocales(language)
    }
}

private fun applyAppLocales(language: Language) {
    // AppCompatDelegate sets the locale for the whole app and recreates running activities to
    // apply it.
    androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(
        androidx.core.os.LocaleListCompat.forLanguageTags(language.code)
    )
}

private fun launchClearCache(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Sent by the main view's change-password click.
        settingsViewModel.handleEvent(SettingsEvent.OpenChangePassword)
    }
}

private fun launchShowHelp(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Sent by the main view's change-profile click.
        settingsViewModel.handleEvent(SettingsEvent.OpenChangeProfile)
    }
}

private fun launchShowAbout(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Sent by the main view's country click.
        settingsViewModel.handleEvent(SettingsEvent.OpenCountryList)
    }
}

private fun launchRefreshProfile(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Sent by the main view's email-change click.
        settingsViewModel.handleEvent(SettingsEvent.OpenChangeEmail)
    }
}

private fun launchRetry(
    scope: CoroutineScope,
    settingsViewModel: SettingsViewModel
) {
    scope.launch {
        // Sent by the main view's language click.
        settingsViewModel.handleEvent(SettingsEvent.OpenLanguageList)
    }
}
