package com.prinotix.smartcart.ui.screens.feed

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.Authorization
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.isInternetAvailable
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedRepository
import com.prinotix.smartcart.data.repositories.feed.FeedRequest
import feed.ui.FeedEvent
import feed.ui.FeedState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import language.LanguageCode
import model.AdFoxRequest
import app.prefs.AppPreferences
import java.util.Locale

class FeedViewModel(
    private val feedRepository: FeedRepository,
) : ViewModel() {

    var profileResponse: ProfileResponse? = null
        private set

    private var listScrollPosition = 0
    private val _feedState = MutableStateFlow<FeedState>(FeedState.Loaded())
    val feedState: StateFlow<FeedState> = _feedState


    /**
     * mutableStateListOf is used so that Compose can observe additions and removals directly. The
     * same list instance is handed to every Loaded state.
     */
    private val feedList: MutableList<FeedDataItem> = mutableStateListOf()

    var page = 1

    init {
        // The three loads run as sibling coroutines, so their results can arrive in any order.
        // Each one may emit a new state over the loading state set here.
        viewModelScope.launch {
            _feedState.emit(FeedState.Loaded(isLoading = true))
            launch { loadUserInformation() }
            launch { loadFeed() }
            launch { loadNotifications() }
        }
    }

    fun setListScrollPosition(listScrollPosition: Int) {
        this.listScrollPosition = listScrollPosition
    }

    fun handleEvent(event: FeedEvent) {
        // Events are interpreted according to the current state. Loaded and Idle each accept their
        // own set of events, and every other state ignores all events.
        when (val currentState = _feedState.value) {
            is FeedState.Loaded -> {
                when (event) {
                    FeedEvent.Dismiss -> performLoadAdFoxData()
                    is FeedEvent.Retry -> onNextPageLoad()
                    FeedEvent.LoadMore -> updateList()
                    is FeedEvent.ProductClicked -> performDeleteItem(event)
                    is FeedEvent.LikeToggled -> toggleCollectionLike(event)
                    is FeedEvent.Empty -> performSynchronization(currentState)
                    else -> {
                        Unit
                    }
                }
            }
            is FeedState.Idle -> reduceLoadState(event, currentState)
            else -> {}
        }
    }

    private fun reduceLoadState(
        event: FeedEvent,
        state: FeedState.Idle,
    ) {
        when (event) {
            is FeedEvent.ProfileDetailsChanged -> performEvent(event)
            is FeedEvent.Refresh -> {
                // The meet-activity flag is stored before the feed is reloaded on refresh.
                AppPreferences().setMeetActivity(true)
                viewModelScope.launch {
                    loadFeed()
                }
            }
            else -> {
                Unit
            }
        }
    }

    private fun updateList() {
        viewModelScope.launch {
            _feedState.emit(FeedState.Loaded())
            // A refresh restarts paging from the first page and resets the scroll position, so the
            // threshold in onNextPageLoad counts from zero again.
            page = 1
            listScrollPosition = 0
            val request = FeedRequest(
                token = AppPreferences().getUserToken(),
                per_page = 20,
            )
            feedRepository.getAllCollection(request, 1).collect(UpdateFeedListCollector(this@FeedViewModel))
        }
    }

    private fun toggleCollectionLike(event: FeedEvent.LikeToggled) {
        // The current liked flag decides the action: a liked collection is unliked using its
        // likeId, and one that is not liked gets a new like.
        if (event.isLiked) {
            deleteCollectionLike(event)
        } else {
            createCollectionLike(event)
        }
    }

    private fun createCollectionLike(event: FeedEvent.LikeToggled) {
        viewModelScope.launch {
            val collectionId = event.collectionId
            val result = feedRepository.createCollectionLike(collectionId = collectionId)
            result.collect(LikeResultCollector(this@FeedViewModel, event))
        }
    }

    private fun deleteCollectionLike(event: FeedEvent.LikeToggled) {
        viewModelScope.launch {
            val collectionId = event.collectionId
            val likeId = event.likeId
            val result = feedRepository.deleteCollectionLike(collectionId, likeId)
            result.collect(UnlikeResultCollector(this@FeedViewModel, event))
        }
    }

    private fun performEvent(event: FeedEvent.ProfileDetailsChanged) {
        viewModelScope.launch {
            _feedState.emit(FeedState.Loaded(feedList = feedList))
        }
    }

    private fun performSynchronization(state: FeedState.Loaded) {
        viewModelScope.launch {
            val request = FeedRequest(
                token = AppPreferences().getUserToken(),
                per_page = 20,
            )
            val response = feedRepository.getAllCollection(request)
            response.collect(MergeFeedResponseCollector(this@FeedViewModel, state))
        }
    }

    private fun performDeleteItem(event: FeedEvent.ProductClicked) {
        viewModelScope.launch {
            // Items are removed in place from the matching collection. No new state is emitted
            // here, so any redraw relies on the list's own observability.
            for (feed in feedList) {
                if (feed.id == event.productDataItem.collection?.id) {
                    feed.items.remove(event.productDataItem.item)
                }
            }
        }
    }

    private suspend fun loadFeed() {
        // This call launches a separate coroutine and returns immediately, so loadFeed does not
        // wait for the feed to arrive.
        viewModelScope.launch {
            val request = FeedRequest(
                token = AppPreferences().getUserToken(),
                per_page = 20,
            )
            val feedResultFlow = feedRepository.getAllCollection(request)

            feedResultFlow.collect(FeedResponseCollector(this@FeedViewModel))
        }
    }

    private fun onNextPageLoad() {
        // Paging advances only once the visible position reaches the end of what has been loaded.
        // With 20 items per page and page = 2, the row at index 39 (39 + 1 >= 40) triggers the
        // load of page 3, and any earlier row does nothing.
        if (isInternetAvailable() && (listScrollPosition + 1) >= (page * 20)) {
            viewModelScope.launch {
                // The page number is incremented before the request is built, so the loading state
                // and the call to getAllCollection both carry the new page.
                page++
                _feedState.emit(FeedState.Loaded(
                    isLoading = true,
                    page = page,
                    feedList = feedList,
                ))
                val request = FeedRequest(
                    token = AppPreferences().getUserToken(),
                    per_page = 20,
                )
                feedRepository.getAllCollection(request, page)
                    .collect(NextPageFeedCollector(this@FeedViewModel))
            }
        }
    }

    private fun performLoadAdFoxData() {
        viewModelScope.launch {
            val request = AdFoxRequest(AppPreferences().getUserToken())
            feedRepository.loadAdFox(request).collect(LogResultCollector)
        }
    }

    private suspend fun loadNotifications() {
        feedRepository.getNotifyCount().collect(ProfileFlagCollector)
    }

    private suspend fun loadUserInformation() {
        val authorization = Authorization(AppPreferences().getUserToken())
        feedRepository.getUserInfo(authorization).collect { result ->
            when (result) {
                is ApiResult.SuccessResult -> {
                    with(result.data) {
                        // If the profile reports engineering works for smartCart, the feed is put
                        // into the failed state and the profile is neither stored nor applied.
                        if (this?.engineeringWorks != null && this.engineeringWorks!!.smartCart) {
                            _feedState.emit(FeedState.Failed())
                            return@collect
                        }
                        // The non-null assertion throws when the success result carries null data,
                        // because only the engineering-works check above tolerates null.
                        val avatar = this!!.photo
                        // A blank or missing login falls back to the email as the display name.
                        val name = when {
                            !this.login.isNullOrBlank() -> this.login!!
                            else -> this.email
                        }
                        AppPreferences().setConfirmEmail(this.email)
                        AppPreferences().setProfileUrl(avatar)
                        AppPreferences().setUserName(name)

                        val code = this.userCountryCode
                        if (code != null) {
                            AppPreferences().setCountryCode(code)
                            // The language is set from the country code only when none is saved
                            // yet, so an existing choice is never overwritten. The code is
                            // lowercased with Locale.ROOT so the match does not depend on the
                            // device locale, and unmatched codes fall back to English.
                            if (AppPreferences().getLanguageCode() == null) {
                                AppPreferences().setLanguageCode(
                                    LanguageCode
                                        .values()
                                        .firstOrNull {
                                            it.code == code.lowercase(Locale.ROOT)
                                        }?.code ?: LanguageCode.ENGLISH.code
                                )
                            }
                        }
                    }
                    _feedState.emit(FeedState.Loaded(
                        feedList = feedList,
                    ))
                }
            }
        }
    }
}
