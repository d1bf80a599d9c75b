/*
 * Every input to the settings view model is one of these. Objects ask for something that needs no
 * data, such as opening a sub-screen or a list. Classes carry what the user entered or picked.
 */
package settingsui

import country.CountryItem

/** What the settings screen and HavActivity's sign-in results send to SettingsViewModel. */
sealed class SettingsEvent {
    object InitDisplay : SettingsEvent()
    object OpenChangeEmail : SettingsEvent()
    object OpenChangePassword : SettingsEvent()
    object OpenChangeProfile : SettingsEvent()
    object OpenCountryList : SettingsEvent()
    object OpenLanguageList : SettingsEvent()
    /**
     * The new address as typed.
     */
    class EmailChange(val email: String) : SettingsEvent()
    class PasswordChange(val oldPassword: String, val newPassword: String) : SettingsEvent()
    /**
     * Both values are nullable, so either can be sent without a value.
     */
    class SaveProfile(val birthdate: String?, val gender: String?) : SettingsEvent()
    /**
     * The whole CountryItem picked from the list, not just its code.
     */
    class SaveCountry(val country: CountryItem) : SettingsEvent()
    /** social: "vk", "facebook", "odnoklassniki" or "google"; token: the network's sign-in token. */
    class SaveSocial(val social: String, val token: String) : SettingsEvent()
    class DeleteSocial(val social: String) : SettingsEvent()
    /**
     * errorId is an Int id chosen by the sender.
     */
    class ShowError(val errorId: Int) : SettingsEvent()
}
