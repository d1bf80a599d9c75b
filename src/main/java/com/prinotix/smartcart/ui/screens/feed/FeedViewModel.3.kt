/*
 * Runs the feed screen. At start it either holds the user on a profile form, when the stored
 * profile lacks a gender or birthdate, or loads the user info, the first feed page and the
 * notification flag side by side. UI events are routed by the current state to repository calls
 * that return flows of ApiResult. Each flow is collected by its own collector class, which changes
 * the shared feedList and emits a new FeedState into the flow the UI reads. The feedList, page and
 * listScrollPosition fields are shared by all collectors, and paging depends on page being raised
 * before a request and lowered again on failure.
 */
package com.prinotix.smartcart.ui.screens.feed

import androidx.compose.runtime.mutableStateListOf
import android.util.Log
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import com.prinotix.smartcart.data.repositories.feed.FeedItemId
import com.prinotix.smartcart.data.repositories.feed.FeedResponse
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.prinotix.smartcart.data.repositories.likes.LikeResponse
import com.prinotix.smartcart.data.repositories.likes.User
import ads.FeedLogger
import ads.user.AdFoxResponse
import feed.ui.SnackState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import notifycount.NotifyCountResponse
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.Authorization
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.isInternetAvailable
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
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

/**
 * All network calls and the local feed cache (getDaoFeed, insertFeedList, clearDatabase) go
 * through feedRepository, while settings are read and written through a new AppPreferences
 * instance at each use.
 */
class FeedViewModel(
    private val feedRepository: FeedRepository,
) : ViewModel() {

    /**
     * Set only by isMeetDue when the profile loads successfully. performSaveMeet reads it to fill
     * the fields the user left blank, so it stays null when the meet check returned early for a
     * missing token or an already finished form.
     */
    var profileResponse: ProfileResponse? = null
        private set

    /**
     * Last list index reported by the UI. onNextPageLoad compares it with page * 20 to tell
     * whether the end of the loaded items was reached, and updateList resets it to 0.
     */
    private var listScrollPosition = 0
    /**
     * Starts as a default Loaded state, so the UI has a value before the init coroutine emits
     * anything.
     */
    private val _feedState = MutableStateFlow<FeedState>(FeedState.Loaded())
    /**
     * Same flow object as _feedState under a second name. The collectors emit through it, so their
     * states reach feedState just like direct emissions.
     */
    private val mutableFeedState = _feedState
    /**
     * Used by collectors to resolve the snack message strings.
     */
    private val mainApp = App.instance
    val feedState: StateFlow<FeedState> = _feedState


    /**
     * A Compose snapshot list, so composition that reads it sees in-place changes such as the
     * removals in performDeleteItem. The code here passes this same instance to every Loaded state
     * it emits.
     */
    private val feedList: MutableList<FeedDataItem> = mutableStateListOf()

    /**
     * Count of feed pages requested so far, starting at 1 with 20 items per request. Example:
     * after two pages page is 2, and the next load needs listScrollPosition + 1 >= 40.
     */
    var page = 1

    init {
        viewModelScope.launch {
            // The meet form comes first while the profile lacks a birthdate or gender and it was
            // not skipped; Save or Skip loads the feed.
            if (isMeetDue()) {
                // The form greets the user by the name that the user info stores.
                loadUserInformation()
                // On success loadUserInformation has just emitted Loaded, which this Idle replaces
                // so the form shows. A Failed state from the engineering works check is left in
                // place instead.
                if (_feedState.value !is FeedState.Failed) _feedState.emit(FeedState.Idle())
                // Neither the feed nor the notification flag is loaded here. They wait for the
                // form's Refresh (skip) or a successful save.
                return@launch
            }
            // The loading state goes out before the three requests start, and each one emits its
            // own state when its result arrives.
            _feedState.emit(FeedState.Loaded(isLoading = true))
            // The three child coroutines run concurrently, so their emissions can arrive in any
            // order. loadUserInformation may therefore emit a Loaded state before any feed items
            // are present.
            launch { loadUserInformation() }
            launch { loadFeed() }
            launch { loadNotifications() }
        }
    }

    fun setListScrollPosition(listScrollPosition: Int) {
        this.listScrollPosition = listScrollPosition
    }

    /**
     * The state is read once on entry. Events are handled only while the state is Loaded or Idle,
     * and are dropped in every other state.
     */
    fun handleEvent(event: FeedEvent) {
        when (val currentState = _feedState.value) {
            is FeedState.Loaded -> {
                when (event) {
                    // Dismiss requests ad data, whose result is only passed to FeedLogger.
                    FeedEvent.Dismiss -> performLoadAdFoxData()
                    is FeedEvent.Retry -> updateList()
                    // Whether a page is actually requested is decided by the scroll and
                    // connectivity check in onNextPageLoad.
                    FeedEvent.LoadMore -> onNextPageLoad()
                    is FeedEvent.ProductClicked -> performDeleteItem(event)
                    is FeedEvent.LikeToggled -> toggleCollectionLike(event)
                    is FeedEvent.Empty -> performSynchronization(currentState)
                    else -> {
                        // Form events such as ProfileDetailsChanged and Refresh are ignored once
                        // the feed is shown.
                        Unit
                    }
                }
            }
            is FeedState.Idle -> reduceLoadState(event, currentState)
            else -> {}
        }
    }

    /**
     * Idle means the profile form is on screen, so only its save and skip events are acted on.
     */
    private fun reduceLoadState(
        event: FeedEvent,
        state: FeedState.Idle,
    ) {
        when (event) {
            is FeedEvent.ProfileDetailsChanged -> performSaveMeet(event)
            is FeedEvent.Refresh -> {
                // Marking the form as done makes isMeetDue return false on later starts, so a
                // skipped form is not shown again.
                AppPreferences().setMeetActivity(true)
                viewModelScope.launch {
                    // The Loaded state that the feed collector emits takes the screen off the
                    // form.
                    loadFeed()
                }
            }
            else -> {
                Unit
            }
        }
    }

    /**
     * Returns false without a request when there is no token or the form was already done. The
     * profile flow is collected to completion, keeping the last successful result. A failed load
     * also returns false, so the feed opens directly. Example: gender "m" with a blank bdate gives
     * true.
     */
    private suspend fun isMeetDue(): Boolean {
        if (AppPreferences().getUserToken() == null || AppPreferences().getMeetActivity()) return false
        feedRepository.loadProfile(GetProfileRequest()).collect { result ->
            if (result is ApiResult.SuccessResult) profileResponse = result.data
        }
        val profile = profileResponse?.userProfileData ?: return false
        return profile.gender.isNullOrBlank() || profile.bdate.isNullOrBlank()
    }

    /**
     * Full refresh: paging is reset and the list content is replaced by page 1.
     */
    private fun updateList() {
        viewModelScope.launch {
            // A default Loaded state is emitted before the request, so the page and snack values
            // of the previous state are not carried over.
            _feedState.emit(FeedState.Loaded())
            // Resetting both keeps the next-page threshold in onNextPageLoad back at 20.
            page = 1
            listScrollPosition = 0
            val request = FeedRequest(
                AppPreferences().getUserToken(),
                20,
            )
            // Page 1 is passed here, while the first-page loads elsewhere call getAllCollection
            // without a page argument.
            feedRepository.getAllCollection(request, 1).collect(UpdateListCollector())
        }
    }

    /**
     * isLiked is the state before the tap, so an item that is already liked gets its like deleted.
     */
    private fun toggleCollectionLike(event: FeedEvent.LikeToggled) {
        if (event.isLiked) {
            deleteCollectionLike(event)
        } else {
            createCollectionLike(event)
        }
    }

    /**
     * On success LikeResultCollector updates the item found at event.index in feedList.
     */
    private fun createCollectionLike(event: FeedEvent.LikeToggled) {
        viewModelScope.launch {
            val collectionId = event.collectionId
            val result = feedRepository.createCollectionLike(collectionId = collectionId)
            result.collect(LikeResultCollector(event))
        }
    }

    /**
     * Deleting needs both the collection id and the id of the user's like on it.
     */
    private fun deleteCollectionLike(event: FeedEvent.LikeToggled) {
        viewModelScope.launch {
            val collectionId = event.collectionId
            val likeId = event.likeId
            val result = feedRepository.deleteCollectionLike(collectionId, likeId)
            result.collect(UnlikeResultCollector(event))
        }
    }

    /**
     * Emits a Loaded state carrying the current list, and reads nothing from the event.
     */
    private fun performEvent(event: FeedEvent.ProfileDetailsChanged) {
        viewModelScope.launch {
            _feedState.emit(FeedState.Loaded(feedList = feedList))
        }
    }

    /**
     * Triggered by the Empty event. It fetches the first page again and copies its counters onto
     * the loaded items without adding or removing any, keeping the page of the state seen when the
     * event arrived.
     */
    private fun performSynchronization(state: FeedState.Loaded) {
        viewModelScope.launch {
            val request = FeedRequest(
                AppPreferences().getUserToken(),
                20,
            )
            val response = feedRepository.getAllCollection(request)
            response.collect(MergeFeedCollector(state))
        }
    }

    /**
     * Removes the clicked product from the items of every feed entry that holds it. No new state
     * is emitted here.
     */
    private fun performDeleteItem(event: FeedEvent.ProductClicked) {
        viewModelScope.launch {
            for (feed in feedList) {
                // The product screen has zeroed the item's pivot by now: the item itself is looked up.
                if (event.productDataItem in feed.items) {
                    feed.items.remove(event.productDataItem)
                }
            }
        }
    }

    /**
     * The request runs in a new coroutine in viewModelScope, so this returns once that coroutine
     * is started, not when the feed has arrived.
     */
    private suspend fun loadFeed() {
        viewModelScope.launch {
            val request = FeedRequest(
                AppPreferences().getUserToken(),
                20,
            )
            val feedResultFlow = feedRepository.getAllCollection(request)

            // FeedResponseCollector appends to feedList rather than replacing it, and stores
            // successful pages in the local cache.
            feedResultFlow.collect(FeedResponseCollector())
        }
    }

    /**
     * Example: page 1 with 20 items loaded; a scroll index of 19 gives 20 >= 20 and requests page
     * 2, while 18 does nothing. Without a connection nothing happens and no state is emitted.
     */
    private fun onNextPageLoad() {
        if (isInternetAvailable() && (listScrollPosition + 1) >= (page * 20)) {
            viewModelScope.launch {
                // page is raised before the request and shown in the loading state.
                // FeedResultCollector lowers it again when the request fails.
                page++
                _feedState.emit(FeedState.Loaded(
                    isLoading = true,
                    page = page,
                    feedList = feedList,
                ))
                val request = FeedRequest(
                    AppPreferences().getUserToken(),
                    20,
                )
                // FeedResultCollector appends the returned page to the items already loaded.
                feedRepository.getAllCollection(request, page)
                    .collect(FeedResultCollector())
            }
        }
    }

    /**
     * Requests ad data with the user token. A success is logged with its data, and every other
     * result is logged as null.
     */
    private fun performLoadAdFoxData() {
        viewModelScope.launch {
            val request = AdFoxRequest(AppPreferences().getUserToken())
            feedRepository.loadAdFox(request).collect(LogResultCollector)
        }
    }

    /**
     * Only the stored new-notification flag is updated, and no state is emitted.
     */
    private suspend fun loadNotifications() {
        feedRepository.getNotifyCount().collect(ProfileFlagCollector)
    }

    /**
     * Stores email, avatar, display name and country from the user info, and sets the language the
     * first time a country is known. A successful run ends by emitting Loaded with the current
     * list.
     */
    private suspend fun loadUserInformation() {
        val authorization = Authorization(AppPreferences().getUserToken())
        feedRepository.getUserInfo(authorization).collect { result ->
            when (result) {
                is ApiResult.SuccessResult -> {
                    with(result.data) {
                        // When the engineering works flag for smartCart is set, Failed is emitted
                        // and this result is left without saving anything or emitting Loaded.
                        if (this?.getEngineeringWorks() != null && this.getEngineeringWorks()!!.smartCart) {
                            _feedState.emit(FeedState.Failed())
                            return@collect
                        }
                        val avatar = this!!.photo
                        // The login is used when it is non-blank, otherwise the email. Example: a
                        // login of "  " falls back to the email.
                        val name = when {
                            !this.getLogin().isNullOrBlank() -> this.getLogin()!!
                            else -> this.getEmail()
                        }
                        AppPreferences().setConfirmEmail(this.getEmail())
                        AppPreferences().setProfileUrl(avatar)
                        AppPreferences().setUserName(name)

                        val code = this.getUserCountryCode()
                        if (code != null) {
                            AppPreferences().setCountryCode(code)
                            // The language is chosen only when none is stored yet, so a language
                            // set earlier is kept.
                            if (AppPreferences().getLanguageCode() == null) {
                                AppPreferences().setLanguageCode(
                                    LanguageCode
                                        .values()
                                        .firstOrNull {
                                            // The country code is lowercased and matched against
                                            // the LanguageCode entries, and English is used when
                                            // none matches. Example: "FR" is looked up as "fr".
                                            it.code == code.lowercase(Locale.ROOT)
                                        }?.code ?: LanguageCode.ENGLISH.code
                                )
                            }
                        }
                    }
                    // The list may still be empty here if the feed request has not returned yet.
                    _feedState.emit(FeedState.Loaded(
                        feedList = feedList,
                    ))
                }
                else -> {}
            }
        }
    }

    /**
     * Only a success changes anything. event.index must still point to the tapped item in feedList
     * when the result arrives.
     */
    private inner class LikeResultCollector(private val event: FeedEvent.LikeToggled) : FlowCollector<ApiResult<LikeResponse>> {
        override suspend fun emit(result: ApiResult<LikeResponse>) {
            when (result) {
                is ApiResult.ErrorResult -> {}
                is ApiResult.EmptyResult -> {}
                is ApiResult.NoInternetResult -> {}
                is ApiResult.SuccessResult -> {
                    val feedItem = feedList[event.index] as FeedDataItem
                    // likesAmount must be non-null here, and it goes up by one.
                    feedItem.likesAmount = feedItem.likesAmount!! + 1
                    // The created like's id is stored as the item's own like, alongside the
                    // changed count.
                    feedItem.userLike = FeedItemId(result.data?.data?.id!!)
                    val newLikeItem = LikeItem(
                        user = User(
                            photoUrl = result.data?.data?.user?.photoUrl
                        )
                    )
                    // The new avatar goes at the front of the likes preview while it holds 0 to 2
                    // entries. With 3 or more entries the preview is left as it is. Example: 2
                    // entries become 3, with the new one first.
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
                    // Writing the item back at its index records a change in the snapshot list,
                    // and the state emitted next carries the list.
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
     * A delete may answer with no content or with a body, so both branches apply the same update.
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
                        // The last preview entry is removed for sizes 1 to 3, at index size - 1.
                        // Larger or empty previews are left unchanged. Example: 3 entries lose the
                        // one at index 2.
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
     * Handles the first-page load from init, the form save and the skip.
     */
    private inner class FeedResponseCollector : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(result: ApiResult<FeedResponse>) {
            when (result) {
                is ApiResult.ErrorResult -> {
                    // On a server error the cached feed is appended, and the service-down snack is
                    // shown with it.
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
                    // An empty result keeps the loading flag on with the items loaded so far.
                    mutableFeedState.emit(
                        FeedState.Loaded(
                            isLoading = true,
                            feedList = feedList
                        )
                    )
                    return
                }
                is ApiResult.SuccessResult -> {
                    val feedResponse = (result.data!!).feedList
                    // A successful but empty page emits nothing, so the previous state, for
                    // example the loading state from init, remains.
                    if (feedResponse.isNotEmpty()) {
                        feedList.addAll(feedResponse)
                        // Notify widget with new UI state
                        feedRepository.insertFeedList(feedResponse)
                        mutableFeedState.emit(FeedState.Loaded(feedList = feedList))
                    }
                }
                is ApiResult.NoInternetResult -> {
                    val feedCached = feedRepository.getDaoFeed()
                    // With no connection and nothing cached, no state is emitted and the previous
                    // state remains.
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
                    // Runs in a separate coroutine on the IO dispatcher. It clears preferences
                    // through clear2 and the local database, then emits Initial.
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
     * Holds no state, so one object serves every notification request.
     */
    private object ProfileFlagCollector : FlowCollector<ApiResult<NotifyCountResponse>> {
        override suspend fun emit(result: ApiResult<NotifyCountResponse>) {
            when (result) {
                is ApiResult.ErrorResult -> {}
                is ApiResult.EmptyResult -> {}
                is ApiResult.NoInternetResult -> {}
                is ApiResult.SuccessResult -> {
                    // Example: a count of 3 stores true and 0 stores false. A null count fails on
                    // the non-null assertion.
                    AppPreferences().setHasNewNotif((result.data?.count!!) > 0)
                }
                is ApiResult.NoContentResult<*> -> {}
                is ApiResult.ForbiddenResult -> {}
            }
        }
    }


    /**
     * Collects the pages requested by onNextPageLoad.
     */
    private inner class FeedResultCollector : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(value: ApiResult<FeedResponse>) {
            handleFeedResult(value)
        }

        private suspend fun handleFeedResult(result: ApiResult<FeedResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    val feedResponse = result.data!!
                    // The new page is appended after the items already loaded, and the state keeps
                    // the current page number.
                    feedList.addAll(feedResponse.feedList)
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, page = page))
                }

                is ApiResult.ErrorResult ->{
                    // The page is stepped back so the same page can be requested again, and the
                    // emitted state keeps the feed list loaded so far.
                    page--
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, page = page, snackError =
                    SnackState(isShow = true, text = App.instance.context.getString(R.string.error_error),
                        iconId = R.drawable.im_snack_error)))
                }

                is ApiResult.NoInternetResult ->{
                    page--
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, page = page, snackError =
                    SnackState(isShow = true, text = App.instance.context.getString(R.string.error_no_internet),
                        iconId = R.drawable.im_snack_no_inernet)))
                }

                else ->{}
            }
        }
    }

    /**
     * Used by performSynchronization with the state captured when the Empty event arrived.
     */
    private inner class MergeFeedCollector(private val state:FeedState.Loaded) : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(value: ApiResult<FeedResponse>) {
            mergeFeedResponse(value)
        }

        // Copies fresh like and comment counters onto the already loaded items with the same id
        private suspend fun mergeFeedResponse(result: ApiResult<FeedResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    val newFeedList = result.data!!.feedList
                    // Items are matched by id. Loaded items missing from the response keep their
                    // values, and new items in the response are not added. Example: with 40 loaded
                    // items and a 20-item response, only the matching ids are updated.
                    for (oldItem in feedList){
                        for (newItem in newFeedList){
                            if (oldItem.id == newItem.id){
                                oldItem.likes = newItem.likes
                                oldItem.likesAmount = newItem.likesAmount
                                oldItem.commentsAmount = newItem.commentsAmount
                                oldItem.userLike = newItem.userLike
                            }
                        }
                    }

                    // The page comes from the captured state, so the paging position shown is
                    // kept.
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, page = state.page))
                }

                else ->{}
            }
        }
    }

    /**
     * Collects the refresh started by updateList.
     */
    private inner class UpdateListCollector : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(value: ApiResult<FeedResponse>) {
            updateFeedList(value)
        }

        // On failure the list falls back to the locally stored feed
        private suspend fun updateFeedList(result: ApiResult<FeedResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    val feedResponse = result.data!!
                    val newFeedList = feedResponse.feedList
                    // The content is replaced in place, so the same list instance stays referenced
                    // by feedList.
                    feedList.apply {
                        clear()
                        addAll(newFeedList)
                    }
                    Log.e("SIZE3", feedList.size.toString())
                    // The fresh page is cached, which is where the error and offline branches
                    // below get their items.
                    feedRepository.insertFeedList(newFeedList)
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList))
                }

                is ApiResult.ErrorResult ->{
                    // The stored feed is put back into the list, and the emitted state carries it
                    // along with the snack error.
                    val daoFeedList = feedRepository.getDaoFeed()
                    feedList.clear()
                    feedList.addAll(daoFeedList)

                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, snackError =
                    SnackState(isShow = true, text = App.instance.context.getString(R.string.error_error),
                        iconId = R.drawable.im_snack_error)))
                }

                is ApiResult.NoInternetResult ->{
                    val daoFeedList = feedRepository.getDaoFeed()
                    // The list is cleared before the cached items go in, so the offline result
                    // shows only what is stored locally.
                    feedList.clear()
                    feedList.addAll(daoFeedList)

                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, snackError =
                    SnackState(isShow = true, text = App.instance.context.getString(R.string.error_no_internet),
                        iconId = R.drawable.im_snack_no_inernet)))
                }

                else ->{}
            }
        }
    }

    /**
     * Holds no state, so one object serves every ad request.
     */
    private object LogResultCollector : FlowCollector<ApiResult<AdFoxResponse>> {
        override suspend fun emit(value: ApiResult<AdFoxResponse>) {
            handleLogResult(value)
        }

        private suspend fun handleLogResult(result: ApiResult<AdFoxResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    FeedLogger.log(result.data)
                }

                else ->{
                    FeedLogger.log(null)
                }
            }
        }
    }

    /**
     * Only a success continues to the feed. Any other result emits nothing and leaves the form
     * shown in Idle.
     */
    private inner class SaveProfileResultCollector : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            handleSaveProfileResult(value)
        }

        private suspend fun handleSaveProfileResult(result: ApiResult<Any>){
            when(result){
                is ApiResult.SuccessResult ->{
                    // The feed collector's Loaded state replaces Idle. The meet flag is not set on
                    // this path, so later starts check the profile again.
                    loadFeed()
                }

                else ->{}
            }
        }
    }

    /**
     * Public, and also reached through the ProfileDetailsChanged event while Idle. It needs
     * profileResponse from isMeetDue to fill the fields the form does not supply.
     */
    fun performSaveMeet(event:FeedEvent.ProfileDetailsChanged){
        viewModelScope.launch {
            // Blank values from the event are replaced by the ones of the current profile
            val user = SetProfileRequest().apply {
                // Example: a blank event.sex with a stored gender of "f" sends "f". The birthdate
                // falls back to the profile's birthdateIso in the same way.
                setGender(if (event.sex.isNullOrBlank()) profileResponse?.userProfileData?.gender else event.sex)
                setBdate(if (event.bDate.isNullOrBlank()) profileResponse?.userProfileData?.birthdateIso else event.bDate)
                // Name and email are always taken from the loaded profile and sent as they are.
                // They are null when the profile was never loaded.
                setFirstName(profileResponse?.userProfileData?.firstName)
                setLastName(profileResponse?.userProfileData?.lastName)
                setEmail(profileResponse?.userProfileData?.email)
            }

            feedRepository.changeProfile(user).collect(SaveProfileResultCollector())
        }
    }
}
