package com.prinotix.smartcart.ui.screens.profile

import admodel.AdFoxResponse
import ads.FeedLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.features.other.UserProfile
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import com.prinotix.smartcart.data.repositories.collections.UserInformation
import com.prinotix.smartcart.data.repositories.collections.UserSocialLink
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.data.repositories.profle.DeleteSocialRequest
import com.prinotix.smartcart.data.repositories.profle.DescriptionRequest
import com.prinotix.smartcart.data.repositories.profle.ProfileRepository
import contract.ProfileEffect
import contract.ProfileEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val profileRepository: ProfileRepository
) : ViewModel() {

    /**
     * Null until the first successful load. Events that need a Loaded state are ignored while it
     * is null.
     */
    private val profileStateFlow = MutableStateFlow<ProfileEffect?>(null)

    private lateinit var profileResponse: ProfileResponse

    lateinit var userInformation: UserInformation

    fun loadProfile(event: ProfileEvent.LoadProfile) {
        viewModelScope.launch {
            profileRepository.loadUserProfile().collect(ProfileLoadCollector(event))
        }
    }

    private fun callLoadUserInfo() {
        // Подгрузка новой инфы
        viewModelScope.launch {
            profileRepository.loadUserProfile().collect(ProfileRefreshCollector())
        }
    }

    fun onEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.LoadProfile -> {
                loadProfile(event)
            }
            // Загрузка фото профиля
            is ProfileEvent.UploadImage -> {
                // Upload runs only once a profile is Loaded, because the collector rebuilds the
                // state from the current user; events before loading are dropped.
                val currentState = profileStateFlow.value
                if (currentState is ProfileEffect.Loaded) {
                    viewModelScope.launch {
                        profileRepository.uploadUserPhoto(event.file).collect(UploadImageCollector(currentState, event))
                    }
                }
            }

            // Обновить инфу профиля
            ProfileEvent.RefreshData -> {
                callLoadUserInfo()
            }

            // Обработка события сохранения соцсетей
            is ProfileEvent.SaveSocial -> {
                viewModelScope.launch {
                    // Предварительная обработка поля
                    val socialField = event.socialLink
                    val social = when {
                        socialField.contains("facebook") -> "facebook"
                        socialField.contains("vk.com") -> "vk"
                        socialField.contains("odnoklassniki") -> "odnoklassniki"
                        // Checked only after the "odnoklassniki" branch, and it matches any link
                        // containing "ok" as a substring, so order matters: a link reaching this
                        // line with "ok" anywhere in it maps to "odnoklassniki".
                        socialField.contains("ok") -> "odnoklassniki"
                        socialField.contains("instagram") -> "instagram"
                        socialField.contains("youtube") -> "youtube"
                        socialField.contains("twitter") -> "twitter"
                        socialField.contains("linkedin") -> "linkedin"
                        else -> ""
                    }
                    // Если найдено подходящее название и ссылка не пуста
                    if (social.isNotEmpty() && event.socialLink.isNotEmpty()) {
                        profileRepository.addSocialLink(
                            AppPreferences().userToken,
                            social,
                            event.socialLink
                        ).collect(AddCollectionCollector(event, social))
                    }
                }
            }

            // Удаление соц. сети
            is ProfileEvent.DeleteSocial -> {
                val currentState = profileStateFlow.value
                if (currentState is ProfileEffect.Loaded) {
                    performDeleteSocial(event, currentState)
                }
            }

            // Обновить описание профиля
            is ProfileEvent.UpdateDescription -> {
                performUpdateDescription(event)
            }

            // Обновить имя чела
            is ProfileEvent.UpdateName -> {
                updateName(event)
            }
        }
    }

    private fun updateName(event: ProfileEvent.UpdateName) {
        viewModelScope.launch {
            val fullName = event.name
            // Splitting on runs of whitespace after trimming: "  Ivan   Petrov Jr " gives ["Ivan",
            // "Petrov", "Jr"]. Only the first two parts are sent, so "Jr" is dropped. An empty or
            // blank name yields [""], so both names become empty.
            val parts = fullName.trim().split("\\s+".toRegex())
            val firstName = parts.getOrNull(0) ?: ""
            val lastName = parts.getOrNull(1) ?: ""

            val setProfileRequest = SetProfileRequest().apply {
                this.firstName = firstName
                // Reads profileResponse, a lateinit that nothing in this class assigns; if it is
                // still uninitialized here, the access throws UninitializedPropertyAccessException
                // inside the coroutine.
                this.bdate = profileResponse.userProfileData?.bdate
                this.lastName = lastName
                this.gender = profileResponse.userProfileData?.gender
            }

            profileRepository.changeUserName(setProfileRequest).collect(UpdateNameCollector())
        }
    }

    private fun performDeleteSocial(
        event: ProfileEvent.DeleteSocial,
        state: ProfileEffect.Loaded
    ) {
        viewModelScope.launch {
            val deleteRequest = DeleteSocialRequest(
                userToken = AppPreferences().userToken!!,
                provider = event.provider,
                socialLink = event.socialLink
            )
            profileRepository.deleteUserSocial(deleteRequest).collect(DeleteSocialCollector(state, event))
        }
    }

    private fun performUpdateDescription(event: ProfileEvent.UpdateDescription) {
        viewModelScope.launch {
            val descriptionRequest = DescriptionRequest(
                userToken = AppPreferences().userToken!!,
                description = event.description
            )
            profileRepository.updateDescription(descriptionRequest).collect(UpdateDescriptionCollector(event))
        }
    }

    private inner class ProfileLoadCollector(
        private val event: ProfileEvent.LoadProfile
    ) : FlowCollector<ApiResult<UserProfile>> {
        override suspend fun emit(value: ApiResult<UserProfile>) {
            if (value is ApiResult.SuccessResult) {
                val userInfo = value.data
                AppPreferences().profileUrl = userInfo?.photo
                // The stored user name falls back to email when login is null or blank. The !!
                // calls throw if data is null or the chosen field is null.
                AppPreferences().userName = if (userInfo?.login.isNullOrBlank()) {
                    userInfo?.email!!
                } else {
                    userInfo?.login!!
                }
                profileStateFlow.emit(
                    ProfileEffect.Loaded(
                        user = userInfo!!,
                        userProfile = event.userProfile
                    )
                )
            }
        }
    }

    private object ResultSinkCollector : FlowCollector<ApiResult<AdFoxResponse>> {
        override suspend fun emit(value: ApiResult<AdFoxResponse>) {
            // Both failures and non-success results are reported to FeedLogger as null.
            var actionInfo = if (value is ApiResult.SuccessResult) value.data else null
            FeedLogger.onResponse(actionInfo)
        }
    }

    // Аналогично для обновления данных...
    private inner class ProfileRefreshCollector : FlowCollector<ApiResult<UserProfile>> {
        override suspend fun emit(value: ApiResult<UserProfile>) {
            if (value is ApiResult.SuccessResult) {
                val userInfo = value.data
                AppPreferences().profileUrl = userInfo?.photo
                AppPreferences().userName = if (userInfo?.login.isNullOrBlank()) {
                    userInfo?.email!!
                } else {
                    userInfo?.login!!
                }
                profileStateFlow.emit(
                    ProfileEffect.Loaded(
                        user = userInfo!!,
                        userProfile = userInformation
                    )
                )
            }
        }
    }

    private inner class AddCollectionCollector(
        private val event: ProfileEvent.SaveSocial,
        private val social: String
    ) : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {

                // Throws if userId is missing from prefs or is not a numeric string.
                val userId = AppPreferences().userId!!.toInt()
                // После успешного добавления соцсети
                userInformation.socialLinks.add(
                    UserSocialLink(
                        userId = userId,
                        provider = social,
                        socialLink = event.socialLink
                    )
                )
                // The local list is updated first so the UI has the link before the reload
                // finishes. The reload then replaces the state with the server's copy.
                callLoadUserInfo()

                // Сообщаем предыдущему экрану, что коллекции нужно обновить
                event.navController
                    .previousBackStackEntry
                    ?.savedStateHandle
                    ?.set("updateMyCollections", CollectionAddResult("silent_update",  true))
            }
        }
    }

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

    private inner class UploadImageCollector(
        private val state: ProfileEffect.Loaded,
        private val event: ProfileEvent.UploadImage
    ) : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {
                // Mutates the user object inside the current Loaded state before emitting a new
                // Loaded that wraps the same user. Observers comparing old and new state by that
                // reference see no change in the user itself.
                state.user.imageUri = event.uri
                profileStateFlow.emit(
                    ProfileEffect.Loaded(
                        user = state.user,
                        userProfile = userInformation
                    )
                )
                // The photo is shown from the local uri at once, then the profile is reloaded so
                // photo and name prefs come from the server.
                callLoadUserInfo()
            }
        }
    }
    private inner class DeleteSocialCollector(
        private val state: ProfileEffect.Loaded,
        private val event: ProfileEvent.DeleteSocial
    ) : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {
                // Удаляем соцсеть из списка по нужному provider
                // (если такой нет, удаляется первая запись)
                var removedIndex = 0
                userInformation.socialLinks.forEachIndexed { index, link ->
                    if (link.provider == event.provider) {
                        // запоминаем индекс для удаления
                        removedIndex = index
                    }
                }
                userInformation.socialLinks.removeAt(removedIndex)
                profileStateFlow.emit(
                    ProfileEffect.Loaded(
                        user = state.user,
                        userProfile = userInformation
                    )
                )
            }
        }
    }
    private inner class UpdateNameCollector : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            if (value is ApiResult.SuccessResult) {
                // The new name is not applied locally; the refreshed profile supplies it and
                // updates the stored user name.
                callLoadUserInfo()
            }
        }
    }
}
