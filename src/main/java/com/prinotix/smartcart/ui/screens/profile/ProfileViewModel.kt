/*
 * Drives a profile screen as a state machine: UI events enter through handleEvent, which acts only
 * on events that fit the current ProfileEffect held in a single StateFlow. Each action launches a
 * coroutine in viewModelScope, calls ProfileRepository and collects the returned ApiResult flow
 * with a small collector that updates shared state and emits a new effect. The userInformation
 * object is set by InitScreen and then changed in place by the social-link, description and reload
 * paths, while profileResponse holds the last profile load for name updates. Avatar uploads are
 * downscaled and JPEG-compressed into a multipart body first, and logging out clears preferences
 * and the database before emitting Exit.
 */
package com.prinotix.smartcart.ui.screens.profile

import kotlinx.coroutines.Dispatchers
import contract.ProfileEffect
import contract.ProfileEvent
import models.UiMessage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.FeedLogger
import ads.user.AdFoxResponse
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import com.prinotix.smartcart.data.repositories.collections.UserProfile as UserInformation
import com.prinotix.smartcart.data.repositories.collections.UserSocialLink
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.data.repositories.profle.AddUserSocialRequest
import com.prinotix.smartcart.data.repositories.profle.DeleteSocialRequest
import com.prinotix.smartcart.data.repositories.profle.DescriptionRequest
import com.prinotix.smartcart.data.repositories.profle.ProfileRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.AdFoxRequest
import auth.Authorization
import utils.getRealPath
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder
import java.util.Locale
import com.prinotix.smartcart.data.features.other.UserProfile

/**
 * The repository is the only injected dependency; tokens, context and user data are fetched from
 * AppPreferences and App.appComponent at each call.
 */
class ProfileViewModel(private val profileRepository: ProfileRepository) : ViewModel() {

    /**
     * Starts in Init, so every event other than InitScreen is ignored until the first load. Each
     * emit replaces the whole effect, including short-lived ShowMessage states.
     */
    private val _profileState = MutableStateFlow<ProfileEffect>(ProfileEffect.Init)
    /**
     * Read-only view of the same flow, for the UI to collect.
     */
    val profileState: StateFlow<ProfileEffect> = _profileState

    /** The add-link checks post their messages as states of the same flow. */
    private val _profileStateFlow get() = _profileState

    /**
     * Set by performInitScreen before the first user-info request, and read by
     * ProfileLoadCollector, the duplicate-link checks and the social and description collectors.
     * LoadedState and ShowMessage are only reached after InitScreen, so the handlers that touch it
     * run after it is assigned.
     */
    lateinit var userInformation: UserInformation

    /**
     * Null until loadProfile succeeds, and each success overwrites it. Name updates resend its
     * bdate and gender, and every LoadedState built by ProfileLoadCollector carries it.
     */
    private var profileResponse: ProfileResponse? = null

    /**
     * Dispatch depends on the state at the moment of the call, so the same event can be acted on
     * or dropped. For example, SaveSocial is handled only after AddSocial has switched the state
     * to ShowMessage; in LoadedState it falls to the else branch.
     */
    fun handleEvent(event: ProfileEvent) {
        when (val state = profileState.value) {
            is ProfileEffect.Init -> {
                handleInitState(state, event)
            }

            is ProfileEffect.LoadedState -> {
                handleLoadedState(state, event)
            }

            is ProfileEffect.ShowMessage -> {
                handleAddSocialState(state, event)
            }

            else -> {
                // no events are handled in other states
            }
        }
    }

    /**
     * Only InitScreen is handled. The state stays Init until the first user-info result arrives,
     * so a repeated InitScreen in that window starts another load.
     */
    private fun handleInitState(init: ProfileEffect.Init, event: ProfileEvent) {
        when (event) {
            is ProfileEvent.InitScreen -> {
                performInitScreen(event)
            }

            else -> {
                // ignore all other events
            }
        }
    }

    /**
     * AddSocial here and AddSocialStart in the message state both lead to performAddSocial, which
     * moves the flow into ShowMessage.
     */
    private fun handleLoadedState(loaded: ProfileEffect.LoadedState, event: ProfileEvent) {
        when (event) {
            // Обновить инфу профиля
            is ProfileEvent.LoadUserInfo -> {
                performLoadUserInfo()
            }

            ProfileEvent.LoadAdFox -> {
                performLoadAdFoxData()
            }

            // Загрузка фото профиля
            is ProfileEvent.UploadImage -> performUploadImage(event, loaded)

            // Обновить имя чела
            is ProfileEvent.UpdateName -> {
                performUpdateName(event)
            }

            // Обновить описание профиля
            is ProfileEvent.UpdateDescription -> {
                performUpdateDescription(event)
            }

            ProfileEvent.AddSocial -> {
                performAddSocial()
            }

            // Удаление соц. сети
            is ProfileEvent.DeleteSocial -> {
                performDeleteSocial(event, loaded)
            }

            ProfileEvent.Exit -> {
                performExit()
            }

            else -> {
                // ignore all other events
            }
        }
    }

    /**
     * Handles the ShowMessage state used while adding a link. Failed checks emit another
     * ShowMessage, so the user can retry SaveSocial without leaving this state, and a reload
     * returns to LoadedState.
     */
    private fun handleAddSocialState(adding: ProfileEffect.ShowMessage, event: ProfileEvent) {
        when (event) {
            // Обработка события сохранения соцсетей
            is ProfileEvent.SaveSocial -> {
                performSaveSocial(event)
            }

            is ProfileEvent.LoadUserInfo -> {
                performLoadUserInfo()
            }

            ProfileEvent.AddSocialStart -> {
                performAddSocial()
            }

            else -> {
                // ignore all other events
            }
        }
    }

    /**
     * Uses the LoadedState captured when the event was dispatched, not the value the flow holds
     * when the upload finishes.
     */
    private fun performUploadImage(
        event: ProfileEvent.UploadImage,
        loaded: ProfileEffect.LoadedState
    ) {
        viewModelScope.launch {
            // Null means there was no uri or the body could not be built, and the upload is then
            // skipped without any message.
            val profileImageFile: RequestBody =
                avatarUploadRequest(event.uri) ?: return@launch
            profileRepository.uploadUserAvatar(
                profileImageFile,
            ).collect(object : FlowCollector<ApiResult<Any>> {
                override suspend fun emit(value: ApiResult<Any>) {
                    when (value) {
                        is ApiResult.SuccessResult -> {
                            // The new local uri is shown at once, before the server's copy is
                            // known.
                            var newLoadState = loaded
                            newLoadState =
                                newLoadState.copy(avatarImage = event.uri.toString())
                            // The local avatar is emitted only when the captured state carries
                            // user information. The reload below then replaces it with the photo
                            // the server reports.
                            if (newLoadState.userInformation != null) {
                                _profileState.emit(newLoadState.copy())
                            }
                            // Non-success results fall to the empty branch, so a failed upload
                            // changes no state.
                            callLoadUserInfo()
                        }

                        else -> {}
                    }
                }

            })
        }
    }

    /**
     * Order matters here. userInformation must be assigned before ProfileLoadCollector runs, and
     * loadProfile starts only after the user-info flow completes, so the first LoadedState is
     * built while profileResponse may still be null.
     */
    private fun performInitScreen(event: ProfileEvent.InitScreen) {
        viewModelScope.launch {
            userInformation = event.userInformation
            profileRepository.getUserInfo(
                Authorization(
                    AppPreferences().getUserToken()
                )
            ).collect(ProfileLoadCollector())
            // loadProfile launches its own coroutine and emits no state itself; its result appears
            // with the next LoadedState.
            loadProfile()
        }
    }

    /**
     * Decodes the stream twice: first only the image bounds, then the pixels with a sample size
     * chosen from those bounds, so large photos are not decoded at full size. Returns null when
     * decoding fails or an IOException is caught, and closes the stream in every case.
     */
    private fun sampleBitmap(
        inputStream: InputStream?,
        maxWidth: Int,
        maxHeight: Int,
        preferredConfig: Bitmap.Config?
    ): Bitmap? {
        var result: Bitmap? = null
        // The buffer wraps the caller's stream so it can be rewound after the bounds pass. Closing
        // it also closes the wrapped stream.
        val bufferedInputStream = BufferedInputStream(inputStream, 32768)
        try {
            val options = BitmapFactory.Options()
            if (preferredConfig != null) options.inPreferredConfig = preferredConfig
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            // Marking with the largest limit lets reset() rewind over all bytes read by the bounds
            // pass, however large the file.
            bufferedInputStream.mark(Int.MAX_VALUE)
            BitmapFactory.decodeStream(bufferedInputStream, null, boundsOptions)
            bufferedInputStream.reset()
            val decodeWidth = boundsOptions.outWidth
            val decodeHeight = boundsOptions.outHeight
            // Integer division gives a whole-number ratio per side, and the larger one is used.
            // For example, 3000x2000 with 800x800 gives max(3, 2) = 3, while 1200x900 gives max(1,
            // 1) = 1.
            val decodeSampleSize =
                Math.max(decodeWidth / maxWidth, decodeHeight / maxHeight)
            // Ratios below 2 keep the default sample size, so images up to about twice the limits
            // are decoded at full resolution.
            if (decodeSampleSize >= 2) options.inSampleSize = decodeSampleSize
            result = BitmapFactory.decodeStream(bufferedInputStream, null, options)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                bufferedInputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Downscales to about 800x800 and encodes as JPEG at quality 80. If the bitmap could not be
     * decoded, nothing is written and an empty array is returned.
     */
    private fun compressJpegImage(inputStream: InputStream?): ByteArray {
        val bitmap = sampleBitmap(inputStream, 800, 800, null)
        val stream = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return stream.toByteArray()
    }

    /**
     * Builds a multipart form with three parts: the compressed image under "file", a fixed
     * request_type and the stored token.
     */
    private fun avatarUploadRequest(avatarUri: Uri?): RequestBody? {
        // A null uri yields null, and the caller then skips the upload.
        if (avatarUri == null) return null
        // The real path is used only as the file name of the image part.
        var imageUriRealPath = getRealPath(
            context = App.appComponent.getContext(), uri = avatarUri
        )
        Log.e("realPath", imageUriRealPath.toString())
        var part: RequestBody? = null
        try {
            val avatarInputStream: InputStream? =
                App.appComponent.getContext().contentResolver.openInputStream(avatarUri)
            // URL-encoding keeps spaces and non-ASCII characters of the path usable in the part's
            // file name; for example, a space becomes "+".
            imageUriRealPath = URLEncoder.encode(imageUriRealPath, "utf-8")

            val file: RequestBody = compressJpegImage(avatarInputStream).toRequestBody(
                "image/*".toMediaType()
            )

            part = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", imageUriRealPath, file).addFormDataPart("request_type", "uploaded_user_avatar")
                .addFormDataPart("token", AppPreferences().getUserToken()!!).build()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Stays null if an IOException was caught while opening or reading the image, which makes
        // the caller skip the upload.
        return part
    }

    /**
     * Load profile
     */

    private fun loadProfile() {
        // Only a success is stored, and its data is asserted non-null. Other results leave the
        // previous profileResponse in place.
        viewModelScope.launch {
            profileRepository.loadProfile(
                GetProfileRequest()
            ).collect(object : FlowCollector<ApiResult<ProfileResponse>> {
                override suspend fun emit(value: ApiResult<ProfileResponse>) {
                    when (value) {
                        is ApiResult.SuccessResult -> {
                            profileResponse = value.data!!
                        }

                        else -> {}
                    }
                }
            })
        }
    }

    /**
     * Load AdFox data
     */
    private fun performLoadAdFoxData() {
        // Passes the response to FeedLogger, or null when the result is not a success; the screen
        // state is not changed.
        viewModelScope.launch {
            profileRepository.loadAdFox(
                AdFoxRequest(token = AppPreferences().getUserToken())
            ).collect(ResultSinkCollector)
        }
    }

    /**
     * Load user data
     */

    private fun performLoadUserInfo() {
        // Shared by explicit reload events and by the upload, name and add-link collectors. Each
        // call starts an independent request, and its result replaces the current state through
        // ProfileLoadCollector.
        viewModelScope.launch {
            profileRepository.getUserInfo(
                Authorization(AppPreferences().getUserToken())
            ).collect(ProfileLoadCollector())
        }
    }

    private fun callLoadUserInfo() {
        // Подгрузка новой инфы
        performLoadUserInfo()
    }

    /**
     * Update the name
     */

    private fun performUpdateName(event: ProfileEvent.UpdateName) {
        // The trimmed name is split on runs of whitespace and only the first two words are sent.
        // For example, "Anna Maria Smith" gives first "Anna" and last "Maria", a single word gives
        // an empty last name, and blank input gives two empty strings.
        viewModelScope.launch {
            val fullName = event.name
            val parts = fullName.trim().split("\\s+".toRegex())
            val firstName = parts.getOrNull(0) ?: ""
            val lastName = parts.getOrNull(1) ?: ""

            val setProfileRequest = SetProfileRequest().apply {
                setFirstName(firstName)
                // Birth date and gender are sent again as the profile load found them.
                setBdate(profileResponse?.userProfileData?.bdate)
                setLastName(lastName)
                setGender(profileResponse?.userProfileData?.gender)
            }

            profileRepository.changeUserName(setProfileRequest).collect(UpdateNameCollector())
        }
    }

    /**
     * Update description
     */

    private fun performUpdateDescription(event: ProfileEvent.UpdateDescription) {
        // The local description changes only after the server reports success. No new state is
        // emitted, so the screen sees the change with the next emitted effect.
        viewModelScope.launch {
            val descriptionRequest = DescriptionRequest(
                userToken = AppPreferences().userToken!!,
                description = event.description
            )
            profileRepository.updateDescription(descriptionRequest).collect(UpdateDescriptionCollector(event))
        }
    }

    /**
     * Add social
     */

    private fun performAddSocial() {
        // Emits a ShowMessage without arguments, which moves the dispatcher into
        // handleAddSocialState, where SaveSocial is accepted.
        viewModelScope.launch {
            _profileState.emit(ProfileEffect.ShowMessage())
        }
    }

    /**
     * Save social
     */

    private fun performSaveSocial(event: ProfileEvent.SaveSocial) {
        // Classifies the link by the first known domain its lowercase form contains, in branch
        // order; for example, a link containing both "vk.com" and "t.me" is treated as vk. A
        // matched link is rejected if it equals the one already stored for that provider, and for
        // some providers if the country code is "ru". Links matching no known domain get an error
        // message, and only links that pass are sent, unchanged, under the provider name.
        viewModelScope.launch {
            // Uses the stored country code if there is one, otherwise a string resource; the value
            // is compared with "ru" ignoring case.
            val locale = if (AppPreferences().countryCode != null) AppPreferences().countryCode else App.appComponent.context.getString(R.string.main)
            val social = event.socialLink
            val requestLink = social
            // Every branch either sets the provider name or returns, so the request below never
            // carries an empty name.
            var name = ""

            if (social.lowercase(Locale.getDefault()).contains("vk.com")) {
                name = "vk"
                // Only an exact, case-sensitive match with the stored link counts as a duplicate,
                // so a different link for the same provider is sent.
                if (userInformation.findSocialLink("vk") != null && social == userInformation.findSocialLink("vk")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("facebook.com")) {
                name = "facebook"
                // The same country check comes before the duplicate check for facebook, instagram,
                // twitter and reddit; the other providers skip it.
                if (locale?.lowercase(Locale.getDefault()) == "ru") {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                    return@launch
                }
                if (userInformation.findSocialLink("facebook") != null && social == userInformation.findSocialLink("facebook")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("ok.ru")) {
                name = "odnoklassniki"
                if (userInformation.findSocialLink("odnoklassniki") != null && social == userInformation.findSocialLink("odnoklassniki")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("t.me")) {
                name = "telegram"
                if (userInformation.findSocialLink("telegram") != null && social == userInformation.findSocialLink("telegram")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("instagram.com")) {
                name = "instagram"
                if (locale?.lowercase(Locale.getDefault()) == "ru") {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                    return@launch
                }
                if (userInformation.findSocialLink("instagram") != null && social == userInformation.findSocialLink("instagram")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("twitter.com")) {
                name = "twitter"
                if (locale?.lowercase(Locale.getDefault()) == "ru") {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                    return@launch
                }
                if (userInformation.findSocialLink("twitter") != null && social == userInformation.findSocialLink("twitter")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("dzen.ru")) {
                name = "zen"
                if (userInformation.findSocialLink("zen") != null && social == userInformation.findSocialLink("zen")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("pinterest.com")) {
                name = "pinterest"
                if (userInformation.findSocialLink("pinterest") != null && social == userInformation.findSocialLink("pinterest")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (social.lowercase(Locale.getDefault()).contains("reddit.com")) {
                name = "reddit"
                if (locale?.lowercase(Locale.getDefault()) == "ru") {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.COUNTRY_ERROR_RUSSIA)}")))
                    return@launch
                }
                if (userInformation.findSocialLink("reddit") != null && social == userInformation.findSocialLink("reddit")!!.socialLink) {
                    _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.url_exist_are_checked)}  $social ${App.appComponent.context.getString(R.string.change)}")))
                    return@launch
                }
            } else if (!URLUtil.isValidUrl(social)) {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.ERROR_URL_SOCIAL)}")))
                return@launch
            } else {
                _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, "${App.appComponent.context.getString(R.string.link_error)}")))
                return@launch
            }

            // A failed save is reported as a new ShowMessage, so the state stays in ShowMessage.
            // Every other result goes to AddCollectionCollector, which acts only on success.
            profileRepository.saveUserSocial(
                AddUserSocialRequest(AppPreferences().userToken!!, name, requestLink)
            ).collect { result ->
                when (result) {
                    is ApiResult.ErrorResult -> {
                        _profileStateFlow.emit(ProfileEffect.ShowMessage(UiMessage(true, result.message)))
                    }
                    else -> AddCollectionCollector(event, name).emit(result)
                }
            }
        }
    }

    private fun performDeleteSocial(
        event: ProfileEvent.DeleteSocial,
        state: ProfileEffect.LoadedState
    ) {
        // The captured LoadedState is passed on to the collector, which emits a copy of it with
        // the updated list.
        viewModelScope.launch {
            val deleteRequest = DeleteSocialRequest(
                userToken = AppPreferences().userToken!!,
                provider = event.provider,
                socialLink = event.socialLink
            )
            profileRepository.deleteUserSocial(deleteRequest).collect(DeleteSocialCollector(state, event))
        }
    }


    /**
     * Perform exit
     */
    private fun performExit() {
        // Runs on the IO dispatcher. Exit is emitted only after both preferences and the database
        // are cleared, and in that state handleEvent ignores all events.
        viewModelScope.launch(Dispatchers.IO) {
            AppPreferences().clear()

            profileRepository.clearDatabase()
            _profileState.emit(ProfileEffect.Exit)
        }
    }

    /**
     * On success it updates the cached avatar URL and user name in preferences, then emits a new
     * LoadedState with the shared userInformation, the server photo and the current
     * profileResponse. The stored name is the login, or the email when the login is null or blank.
     */
    private inner class ProfileLoadCollector : FlowCollector<ApiResult<UserProfile>> {
        override suspend fun emit(value: ApiResult<UserProfile>) {
            when (value) {
                is ApiResult.SuccessResult -> {
                    val userInfo = value.data
                    AppPreferences().profileUrl = userInfo?.photo
                    AppPreferences().userName = if (userInfo?.getLogin().isNullOrBlank()) {
                        userInfo?.getEmail()!!
                    } else {
                        userInfo?.getLogin()!!
                    }
                    // A fresh LoadedState replaces the old one, so fields not copied here,
                    // such as error, reset to their defaults.
                    _profileState.emit(
                        ProfileEffect.LoadedState(
                            userInformation = userInformation, avatarImage = userInfo?.photo, profile = profileResponse
                        )
                    )
                }

                is ApiResult.ErrorResult -> {
                    // On error the state is rebuilt from LoadedState defaults, so only the error
                    // text and profileResponse are set here.
                    _profileState.emit(
                        ProfileEffect.LoadedState().copy(
                            error = value.message,
                            profile = profileResponse
                        )
                    )
                }

                else -> {
                    // Any other result emits a default LoadedState carrying only profileResponse.
                    _profileState.emit(
                        ProfileEffect.LoadedState().copy(
                            profile = profileResponse
                        )
                    )
                }
            }
        }
    }

    /**
     * Holds no state, so a single object serves every AdFox load.
     */
    private object ResultSinkCollector : FlowCollector<ApiResult<AdFoxResponse>> {
        override suspend fun emit(value: ApiResult<AdFoxResponse>) {
            var actionInfo = if (value is ApiResult.SuccessResult) value.data else null
            FeedLogger.onResponse(actionInfo)
        }
    }

    /**
     * social is the provider name chosen in performSaveSocial, not the link itself.
     */
    private inner class AddCollectionCollector(
        private val event: ProfileEvent.SaveSocial,
        private val social: String
    ) : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {

                // The user id from preferences is parsed to Int for the new local entry.
                val userId = AppPreferences().userId!!.toInt()
                // После успешного добавления соцсети
                userInformation.socialLinks.add(
                    UserSocialLink(
                        userId = userId,
                        provider = social,
                        socialLink = event.socialLink
                    )
                )
                // The local list already holds the new link when the reload emits its LoadedState,
                // since both refer to the same userInformation object.
                callLoadUserInfo()

                // Сообщаем предыдущему экрану, что коллекции нужно обновить
                event.navController
                    .previousBackStackEntry
                    ?.savedStateHandle
                    ?.set("updateMyCollections", CollectionAddResult("silent_update",  true))
            }
        }
    }

    /**
     * Changes only the shared userInformation; no effect is emitted here.
     */
    private inner class UpdateDescriptionCollector(
        private val event: ProfileEvent.UpdateDescription
    ) : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {
                // Обновляем инфу
                userInformation.description = event.description
            }
        }
    }

    /**
     * Non-success results leave the list and the state untouched.
     */
    private inner class DeleteSocialCollector(
        private val state: ProfileEffect.LoadedState,
        private val event: ProfileEvent.DeleteSocial
    ) : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {
                // Удаляем соцсеть из списка по нужному provider
                // (если такой нет, удаляется первая запись)
                var removedIndex = 0
                // Later matches overwrite the index, so when several links share the provider, the
                // last one is removed.
                userInformation.socialLinks.forEachIndexed { index, link ->
                    if (link.provider == event.provider) {
                        // запоминаем индекс для удаления
                        removedIndex = index
                    }
                }
                userInformation.socialLinks.removeAt(removedIndex)
                // The list was changed in place, so the copy refers to the same userInformation
                // object; the error is cleared.
                _profileStateFlow.emit(
                    state.copy(userInformation = userInformation, error = null)
                )
            }
        }
    }
    /**
     * On success the profile is reloaded, so the shown name comes from the server rather than from
     * the request.
     */
    private inner class UpdateNameCollector : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {
                callLoadUserInfo()
            }
        }
    }
}
