/*
 * Sealed set of settings states: loading, empty, error, a selected type, a loaded profile,
 * countries or user settings, and a language list.
 */
package app.presentation.state

import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import country.CountryItem
import language.Language
import login.state.ErrorModel
import usersettings.UserSettingsResponse

sealed class SettingsState {
        /**
         * Unlike the Empty object, each Loading instance is distinct and compares by identity.
         */
        class Loading() : SettingsState()

        object Empty : SettingsState()
        class ErrorState(val errorText: String = "") : SettingsState()
        class TypeSelected(val type: String) : SettingsState()

        class ProfileLoaded(val profileResponse: ProfileResponse) : SettingsState()
        class CountriesLoaded(val countryItem: List<CountryItem>) : SettingsState()
        class UserSettingsLoaded(
            val userSettingsResponse: UserSettingsResponse,
            val errorData: ErrorModel = ErrorModel()
        ) : SettingsState()

        /**
         * The defaults take the first Language constant as current and list every constant in
         * declaration order.
         */
        data class LanguageListDisplay(
            val currentLanguage: Language = Language.values().first(),
            val languagesList: List<Language> = Language.values().toList()
        ) : SettingsState()
    }
