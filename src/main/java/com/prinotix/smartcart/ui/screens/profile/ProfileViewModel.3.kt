package com.prinotix.smartcart.ui.screens.profile

import kotlinx.coroutines.Dispatchers
import contract.ProfileEffect
import contract.ProfileEvent
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.repositories.collections.UserProfile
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

class ProfileViewModel(private val profileRepository: ProfileRepository) : ViewModel() {

    private val _profileState = MutableStateFlow<ProfileEffect>(ProfileEffect.Init)
    val profileState: StateFlow<ProfileEffect> = _profileState

    lateinit var userInformation: UserProfile

    private var profileResponse: ProfileResponse? = null

    fun handleEvent(event: ProfileEvent) {
        // Events are routed by the current state, so the same event can be ignored in one state
        // and acted on in another. For example, LoadUserInfo is handled only in LoadedState and
        // ShowMessage.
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

    private fun handleLoadedState(loaded: ProfileEffect.LoadedState, event: ProfileEvent) {
        when (event) {
            is ProfileEvent.LoadUserInfo -> {
                performLoadUserInfo()
            }

            ProfileEvent.LoadAdFox -> {
                performLoadAdFoxData()
            }

            is ProfileEvent.UploadImage -> performUploadImage(event, loaded)

            is ProfileEvent.UpdateName -> {
                performUpdateName(event)
            }

            is ProfileEvent.UpdateDescription -> {
                performUpdateDescription(event)
            }

            ProfileEvent.AddSocial -> {
                performAddSocial()
            }

            is ProfileEvent.DeleteSocial -> {
                performLoadCollections(event, loaded)
            }

            ProfileEvent.Exit -> {
                performExit()
            }

            else -> {
                // ignore all other events
            }
        }
    }

    private fun handleAddSocialState(adding: ProfileEffect.ShowMessage, event: ProfileEvent) {
        when (event) {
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

    private fun performUploadImage(
        event: ProfileEvent.UploadImage,
        loaded: ProfileEffect.LoadedState
    ) {
        viewModelScope.launch {
            val profileImageFile: RequestBody =
                avatarUploadRequest(event.uri)!!
            profileRepository.uploadUserAvatar(
                profileImageFile,
            ).collect(object : FlowCollector<ApiResult<UserInfoResponse>> {
                override suspend fun emit(value: ApiResult<UserInfoResponse>) {
                    when (value) {
                        is ApiResult.NetworkError -> {}
                        is ApiResult.SuccessResult -> {
                            // The new state is built from the LoadedState captured when the event
                            // arrived, not from the current value. Any state emitted while the
                            // upload ran is replaced.
                            var newLoadState = loaded
                            newLoadState =
                                newLoadState.copy(avatarImage = event.uri.toString())
                            // The new state is emitted only when userInformation is present.
                            // Otherwise the avatarImage change is built but never published.
                            if (newLoadState.userInformation != null) {
                                newLoadState = newLoadState.copy(
                                    userInformation = newLoadState.userInformation.copy(
                                        attachment = AttachmentEntity(
                                            name = event.uri.toString(),
                                            previousUrl = null,
                                            url = event.uri.toString(),
                                            sized = Sized(
                                                _100x100x2 = null, _200x200 = null
                                            ),
                                            width = 200,
                                            default = false,
                                            mime = "",
                                            height = 200,
                                        )
                                    )
                                )
                                _profileState.emit(newLoadState.copy())
                            }
                        }

                        is ApiResult.GeneralError -> {}
                        else -> {}
                    }
                }

            })
        }
    }

    private fun performInitScreen(event: ProfileEvent.InitScreen) {
        viewModelScope.launch {
            // Stored before the request so that performLoadUserInfo can later copy from it.
            // Reading this lateinit before an InitScreen event throws.
            userInformation = event.userInformation
            profileRepository.getUserInfo(
                Authorization(
                    AppPreferences().getUserToken()
                )
            ).collect(object : FlowCollector<ApiResult<UserInfoResponse>> {
                override suspend fun emit(value: ApiResult<UserInfoResponse>) {
                    when (value) {
                        is ApiResult.NetworkError -> {
                            // Even on a network failure, the screen moves to LoadedState so it
                            // leaves Init and accepts further events.
                            _profileState.emit(
                                ProfileEffect.LoadedState().copy(
                                    profile = profileResponse
                                )
                            )
                        }

                        is ApiResult.SuccessResult -> {
                            _profileState.emit(
                                ProfileEffect.LoadedState().copy(
                                    userInformation = event.userInformation
                                        .copy(
                                            attachment = AttachmentEntity(
                                                name = value.data?.attachment?.name ?: "",
                                                previousUrl = null,
                                                url = value.data?.attachment?.url ?: "",
                                                sized = Sized(
                                                    _100x100x2 = null, _200x200 = null
                                                ),
                                                width = value.data?.attachment?.width ?: 0,
                                                default = false,
                                                mime = "",
                                                height = value.data?.attachment?.height ?: 0,
                                            ),
                                            realName = value.data?.realName ?: "",
                                            fullName = "",
                                            myContacts = value.data?.myContacts,
                                            aboutMe = value.data?.aboutMe ?: "",
                                            verifyStatus = value.data?.verifyStatus ?: "",
                                            email = value.data?.email
                                        ), profile = profileResponse
                                )
                            )
                        }

                        is ApiResult.GeneralError -> {
                            _profileState.emit(
                                ProfileEffect.LoadedState().copy(
                                    error = value.error,
                                    profile = profileResponse
                                )
                            )
                        }

                        else -> {}
                    }
                }
            })
            // This runs only after the getUserInfo flow completes, because collect suspends until
            // then. profileResponse is therefore still null in the state emitted above on first
            // load.
            loadProfile()
        }
    }

    private fun sampleBitmap(
        inputStream: InputStream?,
        maxWidth: Int,
        maxHeight: Int,
        preferredConfig: Bitmap.Config?
    ): Bitmap? {
        var result: Bitmap? = null
        // The 32 KB buffer wraps the stream so mark/reset works even when the source stream does
        // not support it. The finally block closes it, which also closes the wrapped stream.
        val bufferedInputStream = BufferedInputStream(inputStream, 32768)
        try {
            val options = BitmapFactory.Options()
            if (preferredConfig != null) options.inPreferredConfig = preferredConfig
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            // Mark with an unbounded read limit so reset() can rewind after the bounds-only pass
            // consumed the header. Without the mark, reset() throws IOException, which the catch
            // swallows and the method returns null.
            bufferedInputStream.mark(Int.MAX_VALUE)
            BitmapFactory.decodeStream(bufferedInputStream, null, boundsOptions)
            bufferedInputStream.reset()
            val decodeWidth = boundsOptions.outWidth
            val decodeHeight = boundsOptions.outHeight
            // Integer ratio against the target box, taking the larger axis so both sides end up no
            // larger than roughly the limit. Example: a 4000x3000 image against 800x800 gives
            // max(5, 3) = 5, so the decode is about 800x600.
            val decodeSampleSize =
                Math.max(decodeWidth / maxWidth, decodeHeight / maxHeight)
            // A ratio of 0 or 1 means the image already fits (or is smaller), so the default
            // sample size of 1 is kept.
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

    private fun compressJpegImage(inputStream: InputStream?): ByteArray {
        val bitmap = sampleBitmap(inputStream, 800, 800, null)
        val stream = ByteArrayOutputStream()
        // If decoding failed the bitmap is null, nothing is written, and an empty byte array is
        // returned and uploaded.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return stream.toByteArray()
    }

    private fun avatarUploadRequest(avatarUri: Uri?): RequestBody? {
        // A null uri yields null, and the caller's !! then throws inside the coroutine.
        if (avatarUri == null) return null
        var imageUriRealPath = getRealPath(
            context = App.appComponent.getContext(), uri = avatarUri
        )
        Log.e("realPath", imageUriRealPath.toString())
        var part: RequestBody? = null
        try {
            val avatarInputStream: InputStream? =
                App.appComponent.getContext().contentResolver.openInputStream(avatarUri)
            // The real path is URL-encoded before it is used as the multipart filename, so
            // characters like spaces or non-ASCII letters become percent escapes.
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
        return part
    }

    /**
     * Load profile
     */

    private fun loadProfile() {
        viewModelScope.launch {
            profileRepository.loadProfile(
                GetProfileRequest()
            ).collect(object : FlowCollector<ApiResult<ProfileResponse>> {
                override suspend fun emit(value: ApiResult<ProfileResponse>) {
                    when (value) {
                        is ApiResult.NetworkError -> {

                        }

                        is ApiResult.SuccessResult -> {
                            // The stored response is not emitted by itself. It only appears in the
                            // next LoadedState built from it.
                            profileResponse = value.data!!
                        }

                        is ApiResult.GeneralError -> {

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
        viewModelScope.launch {
            profileRepository.loadAdFox(
                AdFoxRequest(token = AppPreferences().getUserToken())
            ).collect(object : FlowCollector<ApiResult<Unit>> {
                override suspend fun emit(value: ApiResult<Unit>) {

                }

            })
        }
    }

    /**
     * Load user data
     */

    private fun performLoadUserInfo() {
        viewModelScope.launch {
            profileRepository.getUserInfo(
                Authorization(AppPreferences().getUserToken())
            ).collect(object : FlowCollector<ApiResult<UserInfoResponse>> {
                override suspend fun emit(value: ApiResult<UserInfoResponse>) {
                    when (value) {
                        is ApiResult.NetworkError -> {

                        }

                        is ApiResult.SuccessResult -> {
                            // A fresh LoadedState replaces the old one, so fields not copied here,
                            // such as avatarImage or error, reset to their defaults.
                            _profileState.emit(
                                ProfileEffect.LoadedState().copy(
                                    profile = profileResponse, userInformation = userInformation
                                        .copy(
                                            realName = value.data?.realName ?: "",
                                            fullName = "",
                                            myContacts = value.data?.myContacts,
                                            aboutMe = value.data?.aboutMe ?: "",
                                            verifyStatus = value.data?.verifyStatus ?: "",
                                            email = value.data?.email ?: ""
                                        )
                                )
                            )
                        }

                        is ApiResult.GeneralError -> {

                        }

                        else -> {}
                    }
                }

            })
        }
    }

    /**
     * Update the name
     */

    private fun performUpdateName(event: ProfileEvent.UpdateName) {
        viewModelScope.launch {

        }
    }

    /**
     * Update description
     */

    private fun performUpdateDescription(event: ProfileEvent.UpdateDescription) {
        viewModelScope.launch {

        }
    }

    /**
     * Add social
     */

    private fun performAddSocial() {
        viewModelScope.launch {
            // Moving to ShowMessage changes which events are accepted. handleAddSocialState takes
            // over until a LoadUserInfo result emits LoadedState again.
            _profileState.emit(ProfileEffect.ShowMessage())
        }
    }

    /**
     * Save social
     */

    private fun performSaveSocial(event: ProfileEvent.SaveSocial) {
        viewModelScope.launch {

        }
    }



    /**
     * Load collections
     */
    private fun performLoadCollections(
        event: ProfileEvent.DeleteSocial,
        loaded: ProfileEffect.LoadedState
    ) {
        viewModelScope.launch {
            profileRepository.deleteSocial(
                SocialRequest(value = event.value)
            )
                .collect(object : FlowCollector<ApiResult<Unit>> {
                    override suspend fun emit(value: ApiResult<Unit>) {
                        when (value) {
                            is ApiResult.GeneralError -> {

                            }

                            is ApiResult.SuccessResult -> {

                            }

                            is ApiResult.NetworkError -> {

                            }

                            else -> {}
                        }
                    }
                })
        }
    }


    /**
     * Perform exit
     */
    private fun performExit() {
        // Preferences and the database are cleared on the IO dispatcher. Exit is emitted only
        // after both finish, so observers never see Exit with stale data.
        viewModelScope.launch(Dispatchers.IO) {
            AppPreferences().clear()

            profileRepository.clearDatabase()
            _profileState.emit(ProfileEffect.Exit)
        }
    }
}
