/*
 * Sealed set of settings events: classes carry input such as an email, passwords, a country or a
 * social token, while objects stand for argument-free clicks. A when over SettingsEvent can
 * therefore be exhaustive.
 */
package app.presentation.state

import country.CountryItem

sealed class SettingsEvent {

        class SocialSelected(val socialType: String) : SettingsEvent()
        class EmailChanged(val email: String) : SettingsEvent()
        /**
         * The old and new passwords travel together in one event.
         */
        class PasswordChanged(val oldPass: String, val newPass: String) : SettingsEvent()
        class CountrySelected(val countryItem: CountryItem) : SettingsEvent()
        class BirthdayAndSexChanged(val bDate: String, val sex: String) : SettingsEvent()
        class SocialLoginWithToken(val socialType: String, val socialToken: String) : SettingsEvent()

        object LogoutClicked : SettingsEvent()
        object DeleteAccountClicked : SettingsEvent()
        object SaveClicked : SettingsEvent()
        object RetryClicked : SettingsEvent()
        object BackClicked : SettingsEvent()
        object CloseClicked : SettingsEvent()

        class ErrorShown(val errorId: Int) : SettingsEvent()
}
