/*
 * SettingsScreen draws one view per state. The view model moves between them, from Initial to
 * Loaded and out to a sub-screen or list and back.
 */
package settingsui

import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import country.CountryItem
import language.Language
import message.MessageData
import usersettings.UserSettingsResponse

/** What the settings screen shows: one state per view of SettingsScreen. */
sealed class SettingsState {
    /** Loading; the view model ignores every event while in it. */
    object Initial : SettingsState()
    /**
     * messageData defaults to a fresh MessageData().
     */
    class Loaded(val userSettingsResponse: UserSettingsResponse, val messageData: MessageData = MessageData()) : SettingsState()
    /**
     * It holds no data, but as a class each instance is a new value rather than one shared object.
     */
    class EmailChangeScreen : SettingsState()
    /**
     * message defaults to empty.
     */
    class PasswordScreen(val message: String = "") : SettingsState()
    class ProfileScreen(val profileResponse: ProfileResponse) : SettingsState()
    /** type: "email", "password" or "profile". */
    class ChangeSuccess(val type: String) : SettingsState()
    class CountryList(val items: List<CountryItem>) : SettingsState()
    /**
     * languages defaults to every Language constant in declaration order; selectedLanguage marks
     * the one to highlight.
     */
    class LanguageList(val selectedLanguage: Language, val languages: List<Language> = Language.values().toList()) : SettingsState()
}
