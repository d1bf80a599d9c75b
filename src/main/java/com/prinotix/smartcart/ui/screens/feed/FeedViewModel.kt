/*
 * Drives the feed screen. At construction it starts three coroutines that publish the profile
 * fields, load the first feed page and fetch the notification count. Later, UI events routed
 * through control reload the feed, and loadMore and toggleLike page through it or change likes.
 * Each network result passes through a private collector that updates the shared feedList, writes
 * pages through FeedRepository and emits a new FeedState into mutableFeedState, from which
 * feedState is built for observers. The page counter, the bottomWasReached and isLoadingMore flags
 * and feedList are plain mutable fields shared by these coroutines.
 */
package com.prinotix.smartcart.ui.screens.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedItemId
import com.prinotix.smartcart.data.repositories.feed.FeedRepository
import com.prinotix.smartcart.data.repositories.feed.FeedResponse
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.prinotix.smartcart.data.repositories.likes.LikeResponse
import com.prinotix.smartcart.data.repositories.likes.User
import feed.ui.FeedEvent
import feed.ui.FeedState
import feed.ui.SnackState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import notifications.NotifyCountResponse
import timber.log.Timber

/**
 * ViewModel of the feed screen: loads the user information, the feed and the notification count,
 * and handles like / unlike events.
 */

open class FeedViewModel() : ViewModel() {

    //Universal App instance
    private val mainApp: App = App.instance

    //Values below allow us to retain the same state visible to subscribers
    private val installedFlow: My<FeedEvent> = My { emit -> emit(event = FeedEvent.Idle) }

    /**
     * Built from mutableFeedState, which every load and like emits to; lazily, as that property
     * is declared below.
     */
    val feedState: LiveData<FeedState> by lazy { mutableFeedState.installLive() }

    //User Profile params
    private val mutableUserState: RU<UserUI> = RU(UserUI.Initial)
    /**
     * Filled only by restoreParamsFromPreferences; until restoreState runs they stay null, and
     * callLoadUserInformation publishes them as null.
     */
    private var name: String? = null
    private var avatar: String? = null
    /**
     * Read from preferences in restoreParamsFromPreferences and copied into the user state on
     * every user reload; false until then.
     */
    var isLoggedIn: Boolean = false
    private var isStartedFirstTime: Boolean = false

    /**
     * When true, loadFeed emits a More state in place of its second Loaded state; every page
     * assignment and every non-empty loadMore result set it back to false.
     */
    private var bottomWasReached: Boolean = false
    /**
     * Set by loadMore before its request and cleared as soon as the first result arrives, so
     * overlapping scroll calls return early instead of adding the same page twice.
     */
    private var isLoadingMore: Boolean = false

    //Raw data
    var page: Int = 0
        /**
         * Every assignment, the resets to 0 as well as the increment in loadMore, clears
         * bottomWasReached, so a new page sequence starts without the end-of-list state.
         */
        private set(value) {
            field = value
            bottomWasReached = false
        }
    /**
     * The one list every collector appends to and every emitted state refers to; each reload
     * clears it first, otherwise a fresh first page would be appended after the old items.
     */
    private var feedList: MutableList<FeedItem> = ArrayList()
    private val mutableFeedState: RF<FeedState> = RF(FeedState.Initial)

    //Instance of a repository and api service
    private val feedRepository = FeedRepository(mainApp)
    /**
     * Created on first use, which is the first loadFeed or callLoadNotifications call started from
     * init.
     */
    private val feedService: FeedService by lazy { FeedService(mainApp) }

    /**
     * The three child coroutines run concurrently in viewModelScope, so their emits into
     * mutableFeedState may interleave; the notification load emits a loading state of its own.
     */
    init {
        viewModelScope.launch {
            launch { callLoadUserInformation() }
            launch { loadFeed() }
            launch { callLoadNotifications() }
        }
    }


    /** RESTORES START DATA AND VALUES FROM DATABASE AND PREFERENCES */
    private fun restoreParamsFromPreferences() {
        isStartedFirstTime = AppPreferences().getIsStartedFirstTime()
        tryIfExists {
            avatar = AppPreferences().getAvatarUri()
            name = AppPreferences().getName()
        }
        isLoggedIn = AppPreferences().getIsLoggedIn()
    }

    private fun restoreParamsFromDatabase() {
        setBySingle { initCached() }
    }


    /** Dispatches the incoming UI events */
    fun control(feedEvent: FeedEvent) {
        // Each event kind maps to one handler; InternetLost and Idle are accepted and do nothing,
        // and CurrentState is handed to installFeedEvent rather than changing the feed.
        when (feedEvent) {
            is FeedEvent.CurrentState -> installFeedEvent(feedEvent)
            is FeedEvent.InternetGained -> onInternetGained()
            is FeedEvent.InternetLost -> {}
            is FeedEvent.PageResumed -> onPageResumed()
            is FeedEvent.UserStateChanged -> onUserStateChanged()
            is FeedEvent.Idle -> {}
            is FeedEvent.LikeToggled -> toggleLike(feedEvent)
        }
    }

    private fun installFeedEvent(feedEvent: FeedEvent) {
        setBySingle { installedFlow.emitDeep(feedEvent) }
    }

    private fun getInstalledFeed(): My<FeedEvent> {
        return installedFlow
    }

    private fun onPageResumed(){
        // Page and list are reset before the reload starts, so loadFeed begins from an empty list
        // and the fetched items are not appended to the old ones.
        page = 0
        feedList.clear()
        viewModelScope.launch {
            // User information is published before loadFeed in the same coroutine; loadFeed
            // launches another coroutine and returns at once.
            callLoadUserInformation()
            loadFeed()
        }
    }

    /**
     * Reloads the user information and the feed from the first page.
     */
    private fun onUserStateChanged() {
        // Same reset-and-reload sequence as onPageResumed and onInternetGained, run through
        // setBySingle instead of a direct launch.
        setBySingle {
                page = 0
                feedList.clear()
                callLoadUserInformation()
                loadFeed()
        }
    }

    /**
     * Reloads the user information and the feed from the first page once the connection is back.
     */
    private fun onInternetGained() = setBySingle {
        page = 0
        feedList.clear()
        callLoadUserInformation()
        loadFeed()
    }

    /**
     * Preferences are read before the database restore; it needs to run before a reload for the
     * profile fields to carry stored values.
     */
    fun restoreState(){
        restoreParamsFromPreferences()
        restoreParamsFromDatabase()
    }

    private suspend fun callLoadUserInformation() {
        // Builds the state from the fields as they are at the moment of the call, for example
        // isLoggedIn false with null avatar and name if restoreState has not run.
        mutableUserState.value = UserUI.UserInformation(
            isLoggedIn = isLoggedIn,
            avatar = avatar,
            firstName = name
        )
    }

    private suspend fun loadFeed() {
        // The work is launched in viewModelScope, so loadFeed returns before the request finishes
        // and callers cannot wait for its result.
        viewModelScope.launch {
            // The first emit carries the current page number with isLoading true; the next emit
            // replaces it with either More or a Loaded state that leaves page at its default.
            mutableFeedState.emit(
                FeedState.Loaded(
                    page = page,
                    isLoading = true,
                    feedList = feedList
                )
            )
            if (bottomWasReached) {
                //we need to show that a List got a 'More' state
                mutableFeedState.emit(FeedState.More(feedList = feedList))
            } else {
                mutableFeedState.emit(
                    FeedState.Loaded(
                        feedList = feedList,
                        isLoading = true
                    )
                )
            }
            // Each result the service emits is handled by FeedResponseCollector, which appends to
            // feedList and emits the resulting state.
            feedService.postFeed().collect(FeedResponseCollector())
        }
    }

    private suspend fun callLoadNotifications() {
        // Publishes a loading state with the current list before asking for the count; the count
        // only updates the new-notification flag in preferences and emits no feed state.
        mutableFeedState.emit(
            FeedState.Loaded(
                page = page,
                feedList = feedList,
                isLoading = true
            )
        )
        feedService.getNotifyCount().collect(ProfileFlagCollector)
    }

    /**
     * Example: with page 0 and no request running, a call sets isLoadingMore, makes page 1 and
     * emits More(true, 1, feedList); a second call before the response arrives returns here.
     */
    fun loadMore() {
        // Skips a new page request while the state is Loading or a page request is in flight, so
        // one scroll does not add the same page twice.
        if (mutableFeedState.value == FeedState.Loading || isLoadingMore) {
            return
        }
        isLoadingMore = true
        // The increment goes through the setter, so it also clears bottomWasReached.
        page++
        Timber.tag("LOG_PAGE_CURRENT").d(page.toString())
        viewModelScope.launch {
            mutableFeedState.emit(FeedState.More(true, page, feedList))
            // When the request is complete, we should update UI
            val feedResponse = (feedService.postFeed().first() as? ApiResult.SuccessResult)?.data
            // The guard is released before the list is updated, so a scroll from this point on can
            // already request the next page.
            isLoadingMore = false
            val newFeed = feedResponse?.feedList
            if (newFeed?.isNotEmpty() == true) {
                // New items go after those already shown, keeping the pages in order.
                feedList.addAll(newFeed)
                // Notify widget with new UI state
                bottomWasReached = false
                // emit to flow database insert operation
                setBySingle { feedRepository.insertFeedList(newFeedList = newFeed) }
                mutableFeedState.emit(FeedState.Loaded(feedList = feedList))
            } else {
                // If data is empty, we have reached at the end. Hide the loading
                mutableFeedState.emit(FeedState.Loaded(page = page, feedList = feedList, isEndReached = true))
            }
        }
    }

    /**
     * isLiked selects the request: true sends likePost, false sends unlikePost. event.index must
     * still point at the same FeedDataItem in feedList when the answer arrives, because both
     * collectors index by it.
     */
    fun toggleLike(event: FeedEvent.LikeToggled) {
        val isLiked = event.isLiked
        if (isLiked) {
            viewModelScope.launch {
                // Likes and unlikes are sent from the view model scope; the list update happens only
                // when the result arrives, so the UI does not change before the server answers.
                feedService.likePost(event.id).collect(LikeResultCollector(event))
            }
        } else {
            viewModelScope.launch {
                feedService.unlikePost(event.id).collect(UnlikeResultCollector(event))
            }
        }
    }

    /**
     * Only SuccessResult changes the item; every other result leaves the list and the state as
     * they are.
     */
    private inner class LikeResultCollector(private val event: FeedEvent.LikeToggled) : FlowCollector<ApiResult<LikeResponse>> {
        override suspend fun emit(result: ApiResult<LikeResponse>) {
            when (result) {
                is ApiResult.ErrorResult -> {}
                is ApiResult.EmptyResult -> {}
                is ApiResult.NoInternetResult -> {}
                is ApiResult.SuccessResult -> {
                    // Requires the entry at event.index to be a FeedDataItem with a non-null
                    // likesAmount and the response to carry an id; the cast and the !! operators
                    // throw otherwise.
                    val feedItem = feedList[event.index] as FeedDataItem
                    feedItem.likesAmount = feedItem.likesAmount!! + 1
                    feedItem.userLike = FeedItemId(result.data?.data?.id!!)
                    val newLikeItem = LikeItem(
                        user = User(
                            photoUrl = result.data?.data?.user?.photoUrl
                        )
                    )
                    // With zero preview likes the new one becomes the only entry; with one or two
                    // it goes first, so [A, B] becomes [new, A, B]; with three or more the preview
                    // is left unchanged.
                    when (feedItem.likes.size) {
                        0 -> {
                            feedItem.likes.add(newLikeItem)
                        }
                        1 -> {
                            feedItem.likes.add(0, newLikeItem)
                        }
                        2 -> {
                            feedItem.likes.add(0, newLikeItem)
                        }
                    }
                    // The same object is written back to its slot; the emit below carries the
                    // whole list with the current page.
                    feedList[event.index] = feedItem
                    // Notify widget with new UI state
                    mutableFeedState.emit(
                        FeedState.Loaded(
                            page = page,
                            feedList = feedList
                        )
                    )
                }
                is ApiResult.NoContentResult<*> -> {}
                is ApiResult.ForbiddenResult -> {}
            }
        }
    }

    /**
     * NoContentResult and SuccessResult apply the same update: the count drops by one, userLike is
     * cleared and one preview entry is removed; other results change nothing.
     */
    private inner class UnlikeResultCollector(private val event: FeedEvent.LikeToggled) : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(result: ApiResult<Any>) {
            when (result) {
                is ApiResult.ErrorResult -> {}
                is ApiResult.EmptyResult -> {}
                is ApiResult.NoInternetResult -> {}
                is ApiResult.NoContentResult -> {
                    val feedItem = feedList[event.index] as FeedDataItem
                    feedItem.likesAmount = feedItem.likesAmount!! - 1
                    feedItem.userLike = null
                    if (!feedItem.likes.isNullOrEmpty()) {
                        // Removes the last entry for sizes 1 to 3, so [A, B, C] becomes [A, B]; a
                        // preview of four or more is left unchanged.
                        when (feedItem.likes.size) {
                            1 -> {
                                feedItem.likes.removeAt(0)
                            }
                            2 -> {
                                feedItem.likes.removeAt(1)
                            }
                            3 -> {
                                feedItem.likes.removeAt(2)
                            }
                        }
                    }
                    feedList[event.index] = feedItem
                    // Notify widget with new UI state
                    mutableFeedState.emit(
                        FeedState.Loaded(
                            page = page,
                            feedList = feedList
                        )
                    )
                }
                is ApiResult.SuccessResult -> {
                    // Same update as the NoContentResult branch above.
                    val feedItem = feedList[event.index] as FeedDataItem
                    feedItem.likesAmount = feedItem.likesAmount!! - 1
                    feedItem.userLike = null
                    if (!feedItem.likes.isNullOrEmpty()) {
                        when (feedItem.likes.size) {
                            1 -> {
                                feedItem.likes.removeAt(0)
                            }
                            2 -> {
                                feedItem.likes.removeAt(1)
                            }
                            3 -> {
                                feedItem.likes.removeAt(2)
                            }
                        }
                    }
                    feedList[event.index] = feedItem
                    // Notify widget with new UI state
                    mutableFeedState.emit(
                        FeedState.Loaded(
                            page = page,
                            feedList = feedList
                        )
                    )
                }
                is ApiResult.ForbiddenResult -> {}
            }
        }
    }

    /**
     * Turns each feed result into a state; the error and no-internet results fall back to the rows
     * from feedRepository.getDaoFeed and show a snack message.
     */
    private inner class FeedResponseCollector : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(result: ApiResult<FeedResponse>) {
            when (result) {
                is ApiResult.ErrorResult -> {
                    // Cached rows are appended to whatever feedList already holds, then shown with
                    // the service-down snack.
                    feedList.addAll(feedRepository.getDaoFeed())
                    val snackError = SnackState(
                        true,
                        mainApp.context.getString(R.string.service_down),
                        R.drawable.bg_snack_error
                    )
                    mutableFeedState.emit(
                        FeedState.Loaded(
                            snackError = snackError,
                            feedList = feedList
                        )
                    )
                    return
                }
                is ApiResult.EmptyResult -> {
                    // An empty result keeps the loading flag on with the current list.
                    mutableFeedState.emit(
                        FeedState.Loaded(
                            isLoading = true,
                            feedList = feedList
                        )
                    )
                    return
                }
                is ApiResult.SuccessResult -> {
                    // Non-null data is required here; an empty page emits nothing, so the previous
                    // loading state stays on screen.
                    val feedResponse = (result.data!!).feedList
                    if (feedResponse.isNotEmpty()) {
                        feedList.addAll(feedResponse)
                        // Notify widget with new UI state
                        feedRepository.insertFeedList(newFeedList = feedResponse)
                        mutableFeedState.emit(FeedState.Loaded(feedList = feedList))
                    }
                }
                is ApiResult.NoInternetResult -> {
                    val feedCached = feedRepository.getDaoFeed()
                    // With no cached rows nothing is emitted, so the earlier loading state
                    // remains.
                    if(feedCached.isEmpty()){
                        return
                    }else{
                        feedList.addAll(feedCached)
                        val snackError = SnackState(
                            true,
                            mainApp.context.getString(R.string.no_internet),
                            R.drawable.bg_snack_error
                        )
                        mutableFeedState.emit(
                            FeedState.Loaded(
                                snackError = snackError,
                                feedList = feedList
                            )
                        )
                    }
                }
                is ApiResult.ForbiddenResult -> {
                    // Stored preferences and the database are cleared on the IO dispatcher, and
                    // then the state returns to Initial.
                    viewModelScope.launch(Dispatchers.IO) {
                        AppPreferences().clear2()
                        feedRepository.clearDatabase()
                        mutableFeedState.emit(FeedState.Initial)
                    }
                }
                is ApiResult.NoContentResult<*> -> { }
            }
        }
    }

    /**
     * Only a successful count changes anything: a count of 3 stores true for new notifications, a
     * count of 0 stores false, and a null count throws through !!.
     */
    private object ProfileFlagCollector : FlowCollector<ApiResult<NotifyCountResponse>> {
        override suspend fun emit(result: ApiResult<NotifyCountResponse>) {
            when (result) {
                is ApiResult.ErrorResult -> {}
                is ApiResult.EmptyResult -> {}
                is ApiResult.NoInternetResult -> {}
                is ApiResult.SuccessResult -> {
                    AppPreferences().setHasNewNotif((result.data?.count!!) > 0)
                }
                is ApiResult.NoContentResult<*> -> {}
                is ApiResult.ForbiddenResult -> {}
            }
        }
    }
}
