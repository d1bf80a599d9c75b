/*
 * Handles profile edit events from the screen by sending each one to a suspend handler that checks
 * the input, calls a repository method returning a flow of Resource results, and reacts to each
 * result. On success a handler writes the new value into the shared userInformation object, locks
 * the edited view, and emits a ShowMessage effect with the server's message. On error it emits a
 * ShowMessage effect with the repository's error message and leaves the view editable. Social
 * links are first sorted by host substring, then checked against a country restriction and against
 * the link already stored, and only then sent. Each handler builds a fresh AppPreferences to read
 * the user token at call time.
 */
package com.prinotix.smartcart.ui.screens.profile

import contract.ProfileEffect
import contract.ProfileEvent
import contract.UiMessage
import android.webkit.URLUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.data.repositories.profle.AddUserSocialRequest
import com.prinotix.smartcart.data.repositories.profle.ProfileRepositoryImpl
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Hilt injects the repository through the constructor, and viewModelScope coroutines are cancelled
 * when this ViewModel is cleared.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepositoryImpl
) : ViewModel() {

    /**
     * Stream of one-shot effects with no replay and no extra buffer. Emit suspends until every
     * current collector has taken the value, and effects emitted while nobody collects are lost
     * rather than queued.
     */
    private val _profileStateFlow = MutableSharedFlow<ProfileEffect>()
    /**
     * Read-only view of the effect stream for the screen to collect.
     */
    val profileStateFlow = _profileStateFlow.asSharedFlow()

    val setNewNameStateFlow = MutableStateFlow<UiState<Any>>(UiState.Empty())
    val setEmailStateFlow = MutableStateFlow<UiState<Any>>(UiState.Empty())
    val setGenderStateFlow = MutableStateFlow<UiState<Any>>(UiState.Empty())
    val setPhoneStateFlow = MutableStateFlow<UiState<Any>>(UiState.Empty())
    val setBirthDayStateFlow = MutableStateFlow<UiState<Any>>(UiState.Empty())
    val checkPromocodeStateFlow = MutableStateFlow<UiState<PromocodeResponse>>(UiState.Empty())
    val setSocialStateFlow = MutableStateFlow<UiState<SignInSocLinkResponse>>(UiState.Empty())

    private fun emitState(state: UiState<Any>) {
        when (state) {
            is UiState.Loading -> {}
            is UiState.Success<Any> -> {}
            is UiState.Error -> {
            }
            is UiState.Empty<Any> -> {}
        }
    }

    /**
     * Entry point for the screen. Each call launches its own coroutine, so two quick taps start
     * two independent requests that may finish in either order. viewModelScope runs on the main
     * dispatcher, which is what lets the handlers change the event's views directly.
     */
    fun obtainEvent(event: ProfileEvent) {
        viewModelScope.launch {
            when (event) {
                is ProfileEvent.SaveName -> performSaveName(event)
                is ProfileEvent.SaveEmail -> performSaveEmail(event)
                is ProfileEvent.SaveGender -> performSaveGender(event)
                is ProfileEvent.SavePhone -> performSavePhone(event)
                is ProfileEvent.SaveBirthday -> performSaveBirthday(event)
                is ProfileEvent.PromocodeActivity -> performPromocode(event)
                is ProfileEvent.SaveSocial -> performSaveSocial(event)
                is ProfileEvent.ResetState -> {
                }
            }
        }
    }

    private suspend fun performSaveName(event: ProfileEvent.SaveName) {
        // Null or empty text returns with no request and no message. Whitespace-only text such as
        // "  " is not empty, so it is still sent.
        if (event.firstName.text.isNullOrEmpty()) return
        emitState(UiState.Loading())
        // collect suspends until the repository flow completes, and each emitted Resource is
        // handled in the order it arrives.
        profileRepository.saveUserName(
            SaveUserNameRequest(AppPreferences().userToken, event.firstName.text)
        ).collect { result ->
            when (result) {
                is Resource.Error -> {
                    emitState(UiState.Error(state = ErrorState(true, result.message)))
                    // The first UiMessage argument is true on every error path and false on every
                    // success path in this class.
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                }
                is Resource.Success -> {
                    // Copies the saved name into userInformation, so later reads of it see the new
                    // value without another fetch.
                    userInformation.firstName = event.firstName.text
                    // Clearing the save button's background and turning off click, cursor and
                    // focus leaves the name field read-only after a successful save.
                    event.saveName.background = null
                    event.firstName.isClickable = false
                    event.firstName.isCursorVisible = false
                    event.firstName.isFocusable = false
                    emitState(UiState.Empty())
                    // isData is set only on the name, birthday and promocode success paths.
                    isData = true
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(false, result.data.message)))
                }
            }
        }
    }

    /**
     * Same flow as performSaveName, except that isData is not set on success.
     */
    private suspend fun performSaveEmail(event: ProfileEvent.SaveEmail) {
        if (event.email.text.isNullOrEmpty()) return
        emitState(UiState.Loading())
        profileRepository.saveUserEmail(
            SaveUserEmailRequest(AppPreferences().userToken, event.email.text)
        ).collect { result ->
            when (result) {
                is Resource.Error -> {
                    emitState(UiState.Error(state = ErrorState(true, result.message)))
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                }
                is Resource.Success -> {
                    userInformation.email = event.email.text
                    event.saveEmail.background = null
                    event.email.isClickable = false
                    event.email.isCursorVisible = false
                    event.email.isFocusable = false
                    emitState(UiState.Empty())
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(false, result.data.message)))
                }
            }
        }
    }

    /**
     * Same flow as the other field handlers, but the displayed label is turned into a code before
     * it is sent.
     */
    private suspend fun performSaveGender(event: ProfileEvent.SaveGender) {
        if (event.gender.text.isNullOrEmpty()) return
        emitState(UiState.Loading())
        // Maps the Russian or English label to a one-letter code, so "Female" gives "f". The match
        // is exact and case-sensitive: any other text, including "male", becomes an empty string
        // and is still sent.
        val genderValue = when (event.gender.text.toString()) {
            "Мужской" -> "m"
            "Женский" -> "f"
            "Male" -> "m"
            "Female" -> "f"
            else -> ""
        }
        profileRepository.saveUserGender(
            SaveUserGenderRequest(AppPreferences().userToken, genderValue)
        ).collect { result ->
            when (result) {
                is Resource.Error -> {
                    emitState(UiState.Error(state = ErrorState(true, result.message)))
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                }
                is Resource.Success -> {
                    // Stores the code, not the displayed label, so userInformation.sex holds "m",
                    // "f" or an empty string.
                    userInformation.sex = genderValue
                    event.saveGender.background = null
                    event.gender.isClickable = false
                    event.gender.isCursorVisible = false
                    event.gender.isFocusable = false
                    emitState(UiState.Empty())
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(false, result.data.message)))
                }
            }
        }
    }

    /**
     * The phone text is not checked for format here. Any non-empty text is sent as typed.
     */
    private suspend fun performSavePhone(event: ProfileEvent.SavePhone) {
        if (event.phone.text.isNullOrEmpty()) return
        emitState(UiState.Loading())
        profileRepository.saveUserPhone(
            SaveUserPhoneRequest(AppPreferences().userToken, event.phone.text)
        ).collect { result ->
            when (result) {
                is Resource.Error -> {
                    emitState(UiState.Error(state = ErrorState(true, result.message)))
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                }
                is Resource.Success -> {
                    userInformation.phone = event.phone.text
                    event.savePhone.background = null
                    event.phone.isClickable = false
                    event.phone.isCursorVisible = false
                    event.phone.isFocusable = false
                    emitState(UiState.Empty())
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(false, result.data.message)))
                }
            }
        }
    }

    /**
     * Unlike the other field handlers, there is no empty check, so an empty field sends an empty
     * string as the birthday.
     */
    private suspend fun performSaveBirthday(event: ProfileEvent.SaveBirthday) {
        emitState(UiState.Loading())
        // The save button's background is cleared before the request, so it stays cleared even if
        // the request fails.
        event.saveBirthday.background = null
        // Takes a String snapshot, so clearing the field text on success does not change the value
        // stored in userInformation.
        val newBirthday = event.birthday.text.toString()
        profileRepository.changeUserBirthday(
            SaveUserBirthdayRequest(AppPreferences().userToken, newBirthday)
        ).collect { result ->
            when (result) {
                is Resource.Error -> {
                    emitState(UiState.Error(state = ErrorState(true, result.message)))
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                }
                is Resource.Success -> {
                    userInformation.birhday = newBirthday
                    emitState(UiState.Empty())
                    // Clears the field after the value has been stored, then locks it like the
                    // other fields.
                    event.birthday.text = null
                    event.birthday.isClickable = false
                    event.birthday.isCursorVisible = false
                    event.birthday.isFocusable = false
                    isData = true
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(false, result.data.message)))
                }
            }
        }
    }

    /**
     * The code is read from event.button's text. Success only sets isData and shows the message;
     * no view is changed.
     */
    private suspend fun performPromocode(event: ProfileEvent.PromocodeActivity) {
        if (event.button.text.isNullOrEmpty()) return
        emitState(UiState.Loading())
        profileRepository.activatePromocode(
            UsePromocodeRequest(AppPreferences().userToken, event.button.text)
        ).collect { result ->
            when (result) {
                is Resource.Error -> {
                    emitState(UiState.Error(state = ErrorState(true, result.message)))
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                }
                is Resource.Success -> {
                    isData = true
                    emitState(UiState.Empty())
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(false, result.data.message)))
                }
            }
        }
    }

    private suspend fun performSaveSocial(event: ProfileEvent.SaveSocial) {
        // Uses the stored country code, or the "main" string resource when none is stored. This
        // value is only compared, case-insensitively, with "ru" to refuse some networks.
        val locale = if (AppPreferences().countryCode != null) AppPreferences().countryCode else App.appComponent.context.getString(R.string.main)
        // requestLink is the URL exactly as entered. Every path that leaves name empty returns
        // before the request is made.
        val social = event.url
        val requestLink = social
        var name = ""

        if (social.lowercase(Locale.getDefault()).contains("vk.com")) {
            name = "vk"
            if (userInformation.findSocialLink("vk") != null && social == userInformation.findSocialLink("vk")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("facebook.com")) {
            name = "facebook"
            // When the country code is "ru" in any case, a facebook link is refused before the
            // duplicate check. The instagram, twitter and reddit branches apply the same rule.
            if (locale?.lowercase(Locale.getDefault()) == "ru") {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                return
            }
            if (userInformation.findSocialLink("facebook") != null && social == userInformation.findSocialLink("facebook")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("ok.ru")) {
            name = "odnoklassniki"
            if (userInformation.findSocialLink("odnoklassniki") != null && social == userInformation.findSocialLink("odnoklassniki")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("t.me")) {
            name = "telegram"
            if (userInformation.findSocialLink("telegram") != null && social == userInformation.findSocialLink("telegram")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("instagram.com")) {
            name = "instagram"
            // Same country refusal as the facebook branch, applied to instagram links.
            if (locale?.lowercase(Locale.getDefault()) == "ru") {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                return
            }
            if (userInformation.findSocialLink("instagram") != null && social == userInformation.findSocialLink("instagram")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("twitter.com")) {
            name = "twitter"
            // Same country refusal, applied to twitter links.
            if (locale?.lowercase(Locale.getDefault()) == "ru") {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                return
            }
            if (userInformation.findSocialLink("twitter") != null && social == userInformation.findSocialLink("twitter")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("dzen.ru")) {
            name = "zen"
            if (userInformation.findSocialLink("zen") != null && social == userInformation.findSocialLink("zen")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("pinterest.com")) {
            name = "pinterest"
            if (userInformation.findSocialLink("pinterest") != null && social == userInformation.findSocialLink("pinterest")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (social.lowercase(Locale.getDefault()).contains("reddit.com")) {
            name = "reddit"
            // Same country refusal, applied to reddit links.
            if (locale?.lowercase(Locale.getDefault()) == "ru") {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                return
            }
            if (userInformation.findSocialLink("reddit") != null && social == userInformation.findSocialLink("reddit")!!.socialLink) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                return
            }
        } else if (!URLUtil.isValidUrl(social)) {
            _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.ERROR_URL_SOCIAL)}")))
            return
        } else {
            _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.link_error)}")))
            return
        }

        // This is reached only with one of the nine network names. The token is asserted non-null
        // here, so a missing token throws instead of being sent, unlike in the field handlers.
        profileRepository.saveUserSocial(
            AddUserSocialRequest(AppPreferences().userToken!!, name, requestLink)
        ).collect { result ->
            when (result) {
                is Resource.Error -> {
                    emitState(UiState.Error(state = ErrorState(true, result.message)))
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                }
                is Resource.Success -> {
                    // name was fixed by the host match, so the row reset below is always the one
                    // whose link was just saved. No shown path reaches the empty else branch.
                    emitState(UiState.Empty())
                    when (name) {
                        "odnoklassniki" -> {
                            // Each branch clears the link field's text and background, locks it,
                            // and clears its save button's background, the same steps as the field
                            // handlers plus clearing the text.
                            event.odnoklassnikiLink.text = null
                            event.odnoklassnikiLink.background = null
                            event.odnoklassnikiLink.isClickable = false
                            event.odnoklassnikiLink.isCursorVisible = false
                            event.odnoklassnikiLink.isFocusable = false
                            event.saveOdnoklassniki.background = null
                        }
                        "vk" -> {
                            event.vkLink.text = null
                            event.vkLink.background = null
                            event.vkLink.isClickable = false
                            event.vkLink.isCursorVisible = false
                            event.vkLink.isFocusable = false
                            event.saveVK.background = null
                        }
                        "telegram" -> {
                            event.telegramLink.text = null
                            event.telegramLink.background = null
                            event.telegramLink.isClickable = false
                            event.telegramLink.isCursorVisible = false
                            event.telegramLink.isFocusable = false
                            event.saveTelegram.background = null
                        }
                        "instagram" -> {
                            event.instagramLink.text = null
                            event.instagramLink.background = null
                            event.instagramLink.isClickable = false
                            event.instagramLink.isCursorVisible = false
                            event.instagramLink.isFocusable = false
                            event.saveInstagram.background = null
                        }
                        "twitter" -> {
                            event.twitterLink.text = null
                            event.twitterLink.background = null
                            event.twitterLink.isClickable = false
                            event.twitterLink.isCursorVisible = false
                            event.twitterLink.isFocusable = false
                            event.saveTwitter.background = null
                        }
                        "zen" -> {
                            event.zenLink.text = null
                            event.zenLink.background = null
                            event.zenLink.isClickable = false
                            event.zenLink.isCursorVisible = false
                            event.zenLink.isFocusable = false
                            event.saveZen.background = null
                        }
                        "pinterest" -> {
                            event.pinterestLink.text = null
                            event.pinterestLink.background = null
                            event.pinterestLink.isClickable = false
                            event.pinterestLink.isCursorVisible = false
                            event.pinterestLink.isFocusable = false
                            event.savePinterest.background = null
                        }
                        "reddit" -> {
                            event.redditLink.text = null
                            event.redditLink.background = null
                            event.redditLink.isClickable = false
                            event.redditLink.isCursorVisible = false
                            event.redditLink.isFocusable = false
                            event.saveReddit.background = null
                        }
                        "facebook" -> {
                            event.facebookLink.text = null
                            event.facebookLink.background = null
                            event.facebookLink.isClickable = false
                            event.facebookLink.isCursorVisible = false
                            event.facebookLink.isFocusable = false
                            event.saveFacebook.background = null
                        }
                        else -> {}
                    }
                    // The success message is shown only after the row has been reset. On error the
                    // row keeps its text, so the user can correct it and retry.
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(false, result.data.message)))
                }
            }
        }
    }
}
