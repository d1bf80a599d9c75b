/*
 * Holds the author screen state as a StateFlow and changes it in response to Session events passed
 * to handleEvent. handleEvent picks a handler from the current state. In Error, only Authorized
 * has an effect, and it starts a load. In Loaded, Authorized reloads and Pending toggles the
 * subscription. Both paths collect a repository flow, act only on success or forbidden results,
 * and share the isSubscribed flag.
 */
package com.prinotix.smartcart.ui.screens.author

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.author.AuthorRepository
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
import com.prinotix.smartcart.data.repositories.collections.CollectionsRequest
import content.ContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import user.CollectionsState
import user.Session

class AuthorViewModel(
    private val authorRepository: AuthorRepository
) : ViewModel() {

    /**
     * The state starts as Error so that the first Authorized event reaches handleLoadingEvent and
     * triggers the initial load.
     */
    private val _authorState = MutableStateFlow<CollectionsState>(CollectionsState.Error)
    val authorState: StateFlow<CollectionsState> = _authorState

    /**
     * Set from each successful load and flipped after each successful subscribe call; it decides
     * whether the next request follows or unfollows.
     */
    var isSubscribed = false

    private fun performLoadUserCollections(event: Session.Authorized) {
        viewModelScope.launch {
            val request = CollectionsRequest(event.userId)
            val response = authorRepository.getUserCollections(request)
            response.collect { result ->
                when (result) {
                    is ApiResult.ErrorResult -> {}
                    is ApiResult.SuccessResult -> {
                        val collectionsList = result.data?.data
                        val userInformation = result.data?.getUser()
                        // The server's flag is copied both here and onto the user object, so the
                        // screen and the next subscribe request agree.
                        isSubscribed = result.data!!.isSubscribed
                        userInformation?.isSubscribed = result.data.isSubscribed
                        // An empty collections list gives ContentType.Empty, and any other list
                        // gives ShowList.
                        val contentType = if (collectionsList!!.isNotEmpty()) ContentType.ShowList else ContentType.Empty
                        _authorState.emit(
                            CollectionsState.Loaded(
                                collectionsList = collectionsList,
                                userInformation = userInformation!!,
                                contentType = contentType
                            )
                        )
                    }
                    is ApiResult.EmptyResult -> {}
                    is ApiResult.ForbiddenResult -> {
                        // Session rejected: drop stored preferences and local data
                        viewModelScope.launch(Dispatchers.IO){
                            AppPreferences().clear()
                            authorRepository.clearDatabase()
                            // Loading falls into handleEvent's else branch, so every later event
                            // is ignored.
                            _authorState.emit(CollectionsState.Loading)
                        }
                    }
                    is ApiResult.NoInternetResult -> {}
                    else -> {}
                }
            }
        }
    }

    private fun performSubscribe(event: Session.Pending, state: CollectionsState.Loaded) {
        viewModelScope.launch {
            var subscribersCount = 0
            // The action is read from isSubscribed when the coroutine starts, not when the
            // response arrives.
            val subscriititme = SubscriptionRequest(event.userId, AppPreferences().getUserToken()!!, if (isSubscribed) "unfollow" else "follow")
            // The new count comes from the state snapshot before the request. For example, 10
            // subscribers becomes 9 when already subscribed and 11 otherwise.
            subscribersCount = if (isSubscribed) {
                state.userInformation!!.collectionSubscribersCount - 1
            } else {
                state.userInformation!!.collectionSubscribersCount + 1
            }
            val response = authorRepository.subscribeToUser(subscriititme)
            response.collect { result ->
                when (result) {
                    is ApiResult.ErrorResult -> {}
                    is ApiResult.SuccessResult -> {
                        // The flag and the count change only on success; any other result leaves
                        // them and the emitted state untouched.
                        isSubscribed = !isSubscribed
                        state.userInformation!!.isSubscribed = isSubscribed
                        state.userInformation.collectionSubscribersCount = subscribersCount
                        // ContentType.ShowList is used here whatever the list holds, unlike the
                        // load path.
                        _authorState.emit(
                            CollectionsState.Loaded(
                                collectionsList = state.collectionsList,
                                userInformation = state.userInformation,
                                contentType = ContentType.ShowList
                            )
                        )
                    }
                    is ApiResult.EmptyResult -> {}
                    is ApiResult.ForbiddenResult -> {}
                    is ApiResult.NoInternetResult -> {}
                    else -> {}
                }
            }
        }
    }

    private fun handleLoadingEvent(
        event: Session,
        state: CollectionsState.Error
    ) = when (event) {
        is Session.Authorized -> performLoadUserCollections(event)
        else -> Unit
    }

    /**
     * This when has no else branch, so its two cases cover every Session subtype.
     */
    private fun handleLoadedEvent(
        event: Session,
        state: CollectionsState.Loaded
    ) = when (event) {
        is Session.Authorized -> performLoadUserCollections(event)
        is Session.Pending  -> performSubscribe(event, state)
    }

    /**
     * Entry point for screen events. Any state other than Loaded or Error drops the event.
     */
    fun handleEvent(event: Session) {
        when (val state = _authorState.value) {
            is CollectionsState.Loaded -> handleLoadedEvent(event, state)
            is CollectionsState.Error -> handleLoadingEvent(event, state)
            else -> {}
        }
    }
}
