/*
 * Runs the settings screen as a state machine over one StateFlow of SettingsState. The UI passes
 * SettingsEvent values to handleEvent, which picks a handler from the current state. Each
 * per-state handler acts only on the events that fit that state and ignores the rest. Action
 * handlers launch coroutines in viewModelScope that collect repository flows and map
 * SuccessResult, ErrorResult, NoInternetResult and EmptyResult to a new state. The user settings
 * loaded in init are cached, patched in place after social or country changes, and emitted again
 * as Loaded. The profile is cached when its screen opens and reused when it is saved.
 */
package com.prinotix.smartcart.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.parseAnswerJson
import app.prefs.AppPreferences
import app.social.SocialBindingDeleteRequest
import auth.ResetEmailRequest
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult.EmptyResult
import com.prinotix.smartcart.common.network.ApiResult.ErrorResult
import com.prinotix.smartcart.common.network.ApiResult.NoInternetResult
import com.prinotix.smartcart.common.network.ApiResult.SuccessResult
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import com.prinotix.smartcart.data.repositories.settings.SettingsRepository
import countries.CountriesRequest
import language.UserLanguageRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import language.Language
import message.MessageData
import password.PasswordResetRequest
import settingsui.SettingsEvent
import settingsui.SettingsState
import social.SaveSocialRequest
import usersettings.UserSettingsRequest
import usersettings.UserSettingsResponse

class SettingsViewModel(
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Starts as Initial. handleEvent drops every event while the state is Initial, so the screen
     * does nothing until init emits Loaded.
     */
    private val _settingsState = MutableStateFlow<SettingsState>(SettingsState.Initial)
    /**
     * Read-only view for the UI; only this view model writes to the mutable flow.
     */
    val settingsState: StateFlow<SettingsState> = _settingsState
    /**
     * Cached settings from init, set before the first Loaded is emitted, so handlers reached from
     * Loaded or a later state can unwrap it with !!. The social and country handlers change its
     * fields in place before emitting it again.
     */
    private var userSettingsResponse: UserSettingsResponse? = null
    /**
     * Set by handleOpenChangeProfile just before ProfileScreen is emitted. handleSaveProfile runs
     * only from that state, so the profile is present when it is read.
     */
    private var profileResponse: ProfileResponse? = null

    /**
     * Builds the profile update from the form and keeps stored values for fields left blank.
     * Example: a null or blank form birthdate with a blank stored birthdateIso sends null. A
     * non-blank stored value is sent unchanged. A non-blank form value always wins.
     */
    private fun handleSaveProfile(event: SettingsEvent.SaveProfile) {
        viewModelScope.launch {
            val setProfileRequest = SetProfileRequest()
            setProfileRequest.setBdate(
                if (event.birthdate.isNullOrBlank()) {
                    if (profileResponse?.userProfileData?.birthdateIso?.isNullOrBlank() == false) profileResponse?.userProfileData?.birthdateIso else null
                } else {
                    event.birthdate
                })
            // Gender falls back to the stored value even when that value is null or blank, unlike
            // the birthdate.
            setProfileRequest.setGender(
                if (event.gender.isNullOrBlank()) profileResponse?.userProfileData?.gender else event.gender)
            // The names are not edited on this form, so the stored ones are sent back unchanged.
            setProfileRequest.setFirstName(profileResponse?.userProfileData?.firstName)
            setProfileRequest.setLastName(profileResponse?.userProfileData?.lastName)
            settingsRepository.changeProfile(setProfileRequest).collect {
                when (it) {
                    is SuccessResult -> {
                        // The tag says which change succeeded. ChangeSuccess accepts only
                        // InitDisplay, which leads back to the main list.
                        _settingsState.emit(SettingsState.ChangeSuccess("profile"))
                    }
                    is ErrorResult -> {
                        showError(R.string.server_system_error)
                    }
                    is NoInternetResult -> {
                        showError(R.string.server_system_error)
                    }
                    is EmptyResult -> {
                        // Resets to Initial, where handleEvent ignores every event.
                        _settingsState.emit(SettingsState.Initial)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Links a social account using the provider token from the event and the stored user token.
     * The stored user token must be non-null here.
     */
    private fun handleSaveSocial(event: SettingsEvent.SaveSocial) {
        viewModelScope.launch {
            settingsRepository.saveSocialInfo(
                SaveSocialRequest(
                    event.social,
                    event.token, AppPreferences().userToken!!
                )
            )
                .collect {
                    // Unlike most actions, ErrorResult goes through handleServerError here, so
                    // provider-specific error codes get their own messages.
                    when (it) {
                        is SuccessResult -> {
                            // Only these four provider names set a flag. Any other name leaves the
                            // cache as it is but still emits Loaded again.
                            when (event.social) {
                                "facebook" -> {
                                    userSettingsResponse?.facebook = true
                                }
                                "google" -> {
                                    userSettingsResponse?.google = true
                                }
                                "odnoklassniki" -> {
                                    userSettingsResponse?.odnoklassniki = true
                                }
                                "vk" -> {
                                    userSettingsResponse?.vk = true
                                }
                            }
                            _settingsState.emit(SettingsState.Loaded(userSettingsResponse!!))
                        }
                        is ErrorResult -> handleServerError(it.message)
                        is NoInternetResult -> {
                            showError(R.string.server_system_error)
                        }
                        is EmptyResult -> {
                            _settingsState.emit(SettingsState.Initial)
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * Returns from any sub-screen to the main list with the cached settings. Loaded is built
     * without a message, so an earlier error text is not shown again.
     */
    private fun handleInitDisplay() {
        viewModelScope.launch {
            _settingsState.emit(SettingsState.Loaded(userSettingsResponse!!))
        }
    }

    private fun handleOpenChangeEmail() {
        viewModelScope.launch {
            _settingsState.emit(SettingsState.EmailChangeScreen())
        }
    }

    private fun handleOpenChangePassword() {
        viewModelScope.launch {
            // Opens the password form with no message. handlePasswordChange reopens it with a
            // message after a wrong old password.
            _settingsState.emit(SettingsState.PasswordScreen())
        }
    }

    private fun handleOpenChangeProfile() {
        viewModelScope.launch {
            // The profile is fetched again on every opening. On any non-success result nothing is
            // emitted and the state stays Loaded.
            settingsRepository.loadProfile(GetProfileRequest()).collect {
                when (it) {
                    is SuccessResult -> {
                        profileResponse = it.data
                        _settingsState.emit(SettingsState.ProfileScreen(profileResponse!!))
                    }
                    is ErrorResult -> {

                    }
                    is NoInternetResult -> {

                    }
                    is EmptyResult -> {

                    }
                    else -> {}
                }
            }
        }
    }

    private fun handleOpenCountryList() {
        viewModelScope.launch {
            // If countries or its items are null, nothing is emitted and the state stays Loaded.
            userSettingsResponse?.countries?.items?.let {
                _settingsState.emit(SettingsState.CountryList(items = it))
            }
        }
    }

    private fun handleOpenLanguageList() {
        viewModelScope.launch {
            // The current language comes from the app_lang string resource, not from
            // AppPreferences.
            val appLanguage = App.instance.context.getString(R.string.app_lang)
            // A code that matches no Language entry selects ENGLISH.
            val language = Language.values().find {
                it.code == appLanguage
            } ?: Language.ENGLISH
            _settingsState.emit(SettingsState.LanguageList(selectedLanguage = language))
        }
    }

    /**
     * Sends the old and new password. A wrong old password keeps the user on the form with a
     * message. Other failures return to the main list with the generic error.
     */
    private fun handlePasswordChange(event: SettingsEvent.PasswordChange) {
        viewModelScope.launch {
            settingsRepository.changePassword(
                PasswordResetRequest(
                    event.oldPassword,
                    event.newPassword
                )
            )
                .collect {
                    when (it) {
                        is SuccessResult -> {
                            _settingsState.emit(SettingsState.ChangeSuccess("password"))
                        }
                        is ErrorResult -> {
                            // An error message beginning with "wrong_old_pass" stays on the form;
                            // any other error goes back to the settings with a message.
                            if (it.message!!.startsWith("wrong_old_pass")) {
                                // This state carries fixed message text rather than a string
                                // resource.
                                _settingsState.emit(SettingsState.PasswordScreen("Неверный старый пароль"))
                            } else showError(R.string.server_system_error)
                        }
                        is NoInternetResult -> {
                            showError(R.string.server_system_error)
                        }
                        is EmptyResult -> {
                            _settingsState.emit(SettingsState.Initial)
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * Requests an email change for the entered address. Every failure shows the generic error on
     * the main list.
     */
    private fun handleEmailChange(event: SettingsEvent.EmailChange) {
        viewModelScope.launch {
            settingsRepository.changeEmail(ResetEmailRequest(event.email)).collect {
                when (it) {
                    is SuccessResult -> {
                        _settingsState.emit(SettingsState.ChangeSuccess("email"))
                    }
                    is ErrorResult -> {
                        showError(R.string.server_system_error)
                    }
                    is NoInternetResult -> {
                        showError(R.string.server_system_error)
                    }
                    is EmptyResult -> {
                        _settingsState.emit(SettingsState.Initial)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Saves the country through a UserLanguageRequest that carries the user token and the country
     * code. Preferences and the cached name change only after the server accepts the request.
     */
    private fun handleSaveCountry(event: SettingsEvent.SaveCountry) {
        viewModelScope.launch {
            settingsRepository.saveCountry(
                UserLanguageRequest(
                    AppPreferences().userToken,
                    event.country.code
                )
            ).collect {
                when (it) {
                    is SuccessResult -> {
                        // Stored exactly as given, with no case change; only the language lookup
                        // below lowercases it.
                        AppPreferences().countryCode = event.country.code
                        // Without a chosen language, use the one matching the country, else English
                        if (AppPreferences().languageCode == null) {
                            // Example: country code XX becomes xx. If no Language has code xx,
                            // ENGLISH's code is stored. This runs only when no language is set, so
                            // an existing choice is kept.
                            AppPreferences().languageCode =
                                Language.values()
                                    .find { language -> language.code == event.country.code.lowercase() }?.code
                                    ?: Language.ENGLISH.code
                        }
                        // Only the cached display name is updated here before the settings are
                        // emitted again.
                        userSettingsResponse?.countryName = event.country.name
                        _settingsState.emit(SettingsState.Loaded(userSettingsResponse!!))
                    }
                    is ErrorResult -> {
                        showError(R.string.server_system_error)
                    }
                    is NoInternetResult -> {
                        showError(R.string.server_system_error)
                    }
                    is EmptyResult -> {
                        _settingsState.emit(SettingsState.Initial)
                    }
                    else -> {}
                }
            }
        }

    }

    /**
     * Unlinks a social account. It follows the same steps as handleSaveSocial but clears the flag,
     * and its ErrorResult shows the generic error without handleServerError.
     */
    private fun handleDeleteSocial(event: SettingsEvent.DeleteSocial) {
        viewModelScope.launch {
            settingsRepository.deleteSocialInfo(
                SocialBindingDeleteRequest(
                    event.social,
                    AppPreferences().userToken!!
                )
            ).collect {
                when (it) {
                    is SuccessResult -> {
                        // Names other than these four leave the cache unchanged.
                        when (event.social) {
                            "facebook" -> {
                                userSettingsResponse?.facebook = false
                            }
                            "google" -> {
                                userSettingsResponse?.google = false
                            }
                            "odnoklassniki" -> {
                                userSettingsResponse?.odnoklassniki = false
                            }
                            "vk" -> {
                                userSettingsResponse?.vk = false
                            }
                        }
                        _settingsState.emit(SettingsState.Loaded(userSettingsResponse!!))
                    }
                    is ErrorResult -> {
                        showError(R.string.server_system_error)
                    }
                    is NoInternetResult -> {
                        showError(R.string.server_system_error)
                    }
                    is EmptyResult -> {
                        _settingsState.emit(SettingsState.Initial)
                    }
                    else -> {}
                }
            }
        }
    }

    // Maps the server's JSON error code to a user-facing message
    private fun handleServerError(errorString: String?) {
        // The message is parsed as JSON into ServerError. A missing or unknown code shows the
        // generic system error.
        val error = errorString?.parseAnswerJson()
        // Example: code social_id_was_not_found shows the social_already_deleted text. A message
        // that yields no code hits the null branch and the generic error.
        when (error?.code) {
            null -> {
                showError(R.string.server_system_error)
            }
            "this_social_id_already_busy" -> {
                showError(R.string.social_already_busy)
            }
            "social_id_was_not_found" -> {
                showError(R.string.social_already_deleted)
            }
            "social_is_not_enabled" -> {
                showError(R.string.social_not_enabled)
            }
            "provider_already_was_attached" -> {
                showError(R.string.provider_already_was_attached)
            }
            else -> showError(R.string.server_system_error)
        }
    }

    /**
     * Shows an error as a message on the main list, so every failure lands in Loaded no matter
     * which sub-screen was open. It unwraps the cached settings, which init sets before any
     * handler can run.
     */
    private fun showError(errorId: Int) {
        // Launches its own coroutine so it can be called both from plain handlers such as
        // handleLoadedState and from inside collecting coroutines.
        viewModelScope.launch {
            _settingsState.emit(
                SettingsState.Loaded(
                    userSettingsResponse!!, MessageData(
                        true, App.instance.context.getString(errorId)
                    )
                )
            )
        }
    }

    /**
     * On the email form, InitDisplay closes it and EmailChange submits it; all other events are
     * ignored.
     */
    private fun handleEmailChangeState(state: SettingsState.EmailChangeScreen, event: SettingsEvent) {
        when (event) {
            is SettingsEvent.InitDisplay -> handleInitDisplay()
            is SettingsEvent.EmailChange -> handleEmailChange(event)
            else -> {}
        }
    }

    /**
     * On the password form, InitDisplay closes it and PasswordChange submits it; all other events
     * are ignored.
     */
    private fun handlePasswordScreenState(state: SettingsState.PasswordScreen, event: SettingsEvent) {
        when (event) {
            is SettingsEvent.InitDisplay -> handleInitDisplay()
            is SettingsEvent.PasswordChange -> handlePasswordChange(event)
            else -> {}
        }
    }

    /**
     * On the profile form, InitDisplay closes it and SaveProfile submits it; all other events are
     * ignored.
     */
    private fun handleProfileScreenState(state: SettingsState.ProfileScreen, event: SettingsEvent) {
        when (event) {
            is SettingsEvent.InitDisplay -> handleInitDisplay()
            is SettingsEvent.SaveProfile -> handleSaveProfile(event)
            else -> {}
        }
    }

    /**
     * After a successful change, only InitDisplay does anything, returning to the main list.
     */
    private fun handleChangeSuccessState(state: SettingsState.ChangeSuccess, event: SettingsEvent) {
        when (event) {
            is SettingsEvent.InitDisplay -> handleInitDisplay()
            else -> {}
        }
    }

    /**
     * On the country list, InitDisplay closes it and SaveCountry stores the picked country; all
     * other events are ignored.
     */
    private fun handleCountryListState(state: SettingsState.CountryList, event: SettingsEvent) {
        when (event) {
            is SettingsEvent.InitDisplay -> handleInitDisplay()
            is SettingsEvent.SaveCountry -> handleSaveCountry(event)
            else -> {}
        }
    }


    /**
     * The language list reacts only to InitDisplay, so picking a language is not handled in this
     * view model.
     */
    private fun handleLanguageListState(state: SettingsState.LanguageList, event: SettingsEvent) {
        when (event) {
            is SettingsEvent.InitDisplay -> handleInitDisplay()
            else -> {}
        }
    }

    /**
     * The main list is the only state that opens sub-screens or changes social links. The first
     * five events are matched by equality, so they are objects. The rest carry data and are
     * matched by type.
     */
    private fun handleLoadedState(state: SettingsState.Loaded, event: SettingsEvent) {
        when (event) {
            SettingsEvent.OpenChangeEmail -> handleOpenChangeEmail()
            SettingsEvent.OpenChangePassword -> handleOpenChangePassword()
            SettingsEvent.OpenChangeProfile -> handleOpenChangeProfile()
            SettingsEvent.OpenCountryList -> handleOpenCountryList()
            SettingsEvent.OpenLanguageList -> handleOpenLanguageList()
            is SettingsEvent.SaveSocial -> handleSaveSocial(event)
            is SettingsEvent.ShowError -> showError(event.errorId)
            is SettingsEvent.DeleteSocial -> handleDeleteSocial(event)
            else -> {}
        }
    }

    /**
     * Entry point for the UI. The handler is chosen from the state at the moment of the call, so
     * the same event can act in one state and be ignored in another.
     */
    fun handleEvent(event: SettingsEvent) {
        when (val state = _settingsState.value) {
            is SettingsState.Initial -> { }
            is SettingsState.Loaded -> handleLoadedState(state, event)
            is SettingsState.ProfileScreen -> handleProfileScreenState(state, event)
            is SettingsState.PasswordScreen -> handlePasswordScreenState(state, event)
            is SettingsState.EmailChangeScreen -> handleEmailChangeState(state, event)
            is SettingsState.ChangeSuccess -> handleChangeSuccessState(state, event)
            is SettingsState.CountryList -> handleCountryListState(state, event)
            is SettingsState.LanguageList -> handleLanguageListState(state, event)
        }
    }

    /**
     * The countries request runs inside the settings success branch, so it starts only after the
     * settings have loaded. Loaded is emitted only when both requests succeed. Any other result
     * leaves the state Initial.
     */
    init {
        // Load the user settings, then the country list to resolve the user's country name
        viewModelScope.launch {
            settingsRepository.getUserSettings(UserSettingsRequest()).collect {
                when (it) {
                    is SuccessResult -> {
                        userSettingsResponse = it.data
                        // The countries request takes the user token from preferences, while the
                        // settings request is built with no arguments.
                        settingsRepository.loadCountryList(CountriesRequest(AppPreferences().userToken))
                            .collect { countriesResult ->
                                when (countriesResult) {
                                    is SuccessResult -> {
                                        userSettingsResponse!!.countries =
                                            countriesResult.data
                                        // Linear scan for the first item whose code equals the
                                        // user's country. If none matches, countryName keeps
                                        // whatever the settings response held.
                                        for (country in userSettingsResponse!!.countries!!.items!!) {
                                            if (country.code == userSettingsResponse!!.country) {
                                                userSettingsResponse!!.countryName = country.name
                                                break
                                            }
                                        }
                                        // First Loaded emission. From here on, handlers can rely
                                        // on userSettingsResponse being set.
                                        _settingsState.emit(
                                            SettingsState.Loaded(
                                                userSettingsResponse!!
                                            )
                                        )
                                    }
                                    is ErrorResult -> {
                                    }
                                    is NoInternetResult -> {
                                    }
                                    is EmptyResult -> {
                                    }
                                    else -> {}
                                }
                            }
                    }
                    is ErrorResult -> {
                    }
                    is NoInternetResult -> {
                    }
                    is EmptyResult -> {
                    }
                    else -> {}
                }
            }
        }
    }
}
