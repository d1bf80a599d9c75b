/*
 * Drives a collections screen through a single StateFlow of SaveFormState that carries the list
 * view, the save form, the saved confirmation and a cleared-session signal to the UI. The UI sends
 * CollectionsEvent values to handleEvent, which picks a handler by the state currently held, so
 * the same event can be acted on in one state and dropped in another. Each handler launches a
 * coroutine in viewModelScope, collects an ApiResult flow from the repository and, on success,
 * updates the shared collectionsList before emitting a new state. Loading must happen first,
 * because the cancel, like and comment handlers rely on the response, id and list it stores.
 */
package com.prinotix.smartcart.ui.screens.collections

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
import com.prinotix.smartcart.data.repositories.collections.CollectionsRepository
import com.prinotix.smartcart.data.repositories.collections.CollectionsRequest
import com.prinotix.smartcart.data.repositories.collections.CollectionsResponse
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProductData
import com.prinotix.smartcart.data.repositories.comments.CommentRequest
import com.prinotix.smartcart.data.repositories.feed.FeedItemId
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.prinotix.smartcart.data.repositories.likes.User
import app.screen.state.CollectionsEvent
import app.screen.state.ContentType
import app.screen.state.SaveFormState
import app.ui.product.DialogVisibility
import androidx.compose.runtime.toMutableStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import collection.CreateCollectionRequest

/**
 * All network calls and the local database clear go through the injected repository, so this class
 * keeps only in-memory screen state.
 */
class CollectionsViewModel(private val collectionsRepository: CollectionsRepository) : ViewModel() {

    /**
     * Mirrors the isSubscribed flag from the last successful load, and is flipped after each
     * successful subscribe call. performSubscribe reads it to choose between "follow" and
     * "unfollow".
     */
    var isSubscribed = false

    /**
     * collections content state
     */
    private val _collectionsState =
        MutableStateFlow<SaveFormState>(SaveFormState.Initial)
    /**
     * The only state the UI observes. Its current value also decides which events handleEvent
     * accepts.
     */
    val collectionsState: StateFlow<SaveFormState> = _collectionsState

    /**
     * Kept from the last successful load so that performOnCancelClick can rebuild the list and
     * profile without another request.
     */
    var collectionsResponse: CollectionsResponse = CollectionsResponse()
    /**
     * The collection id from the last successful load. Cancel uses it to move the same collection
     * back to the top.
     */
    var collectionId: String = ""
    /**
     * A snapshot-state list shared by the load, like, comment and cancel handlers. Like and
     * comment events index into it by event.position, so the order must match what the UI
     * displays.
     */
    var collectionsList: MutableList<UserCollectionData> = mutableStateListOf()

    /**
     * load all user collections
     */
    private fun performLoadUserCollections(event: CollectionsEvent.LoadCollections) {
        // This launch does not replace any earlier load, so a second load event starts a second
        // collector that writes to the same fields.
        viewModelScope.launch {
            val params = CollectionsRequest(event.params.userId, collectionId = event.params.collectionId)
            // Error, empty, no-content and no-internet results leave the state unchanged, so the
            // UI keeps whatever it was showing.
            collectionsRepository.getUserCollections(params).collect { response ->
                when (response) {
                    is ApiResult.ErrorResult -> {
                    }
                    is ApiResult.EmptyResult -> {
                    }
                    is ApiResult.ForbiddenResult -> {
                        // A forbidden response wipes the stored preferences and the repository
                        // database on the IO dispatcher, then emits Cleared. No branch in
                        // handleEvent matches Cleared, so later events are dropped.
                        viewModelScope.launch(Dispatchers.IO) {
                            AppPreferences().clear()
                            collectionsRepository.clearDatabase()

                            _collectionsState.emit(SaveFormState.Cleared)
                        }
                    }
                    is ApiResult.NoContentResult -> {
                    }
                    is ApiResult.NoInternetResult -> {
                    }
                    is ApiResult.SuccessResult -> {
                        // The !! throws if a success result carries no data.
                        collectionsResponse = response.data!!
                        collectionId = event.params.collectionId
                        isSubscribed = response.data.isSubscribed

                        // The response data is copied into a new state list, and the field is
                        // reassigned. Any UI still holding the old list will not see later
                        // in-place edits.
                        collectionsList = collectionsResponse.data.toMutableStateList()
                        collectionsResponse.getUser().isSubscribed = response.data.isSubscribed

                        // The return value is ignored, because moveCollectionToTop rewrites
                        // collectionsList itself.
                        moveCollectionToTop(collectionsList, event.params.collectionId)

                        // Each collection prepares its product items before the first Content
                        // emission.
                        resetCollections(collectionsList)

                        // isFocusComment is passed only here, so later Content emissions from
                        // likes, comments, subscribe and cancel do not forward it.
                        _collectionsState.emit(
                            SaveFormState.Content(
                                collectionsList,
                                collectionsResponse.getUser(),
                                ContentType.ShowList,
                                event.params.isFocusComment
                            )
                        )
                        // When a product should open directly, ShowItem is emitted right after
                        // Content. That leaves ShowItem as the held value, which matches no branch
                        // in handleEvent until another state is emitted.
                        if (event.params.openProduct) {
                            val item = findCollectionItem(
                                collectionsList,
                                event.params.collectionId,
                                event.params.productId
                            )
                            if (item != null) {
                                _collectionsState.emit(SaveFormState.ShowItem(item))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * move collection to top of the list
     */
    private fun moveCollectionToTop(
        list: List<UserCollectionData>,
        collectionId: String
    ): List<UserCollectionData> {
        // A list of zero or one entry is already in order and is returned as is.
        if (list.size == 1 || list.isEmpty()) {
            return list
        }
        // The last collection whose id matches wins. The id string is parsed with toInt, which
        // throws on text that is not a number.
        var userCollectionData = UserCollectionData()
        var index = 0
        list.forEachIndexed { i, userCollection ->
            if (userCollection.id == collectionId.toInt()) {
                index = i
                userCollectionData = userCollection
            }
        }
        // The source is copied before the clear, because the caller may pass collectionsList
        // itself. Clearing first would empty the list being copied. Example: ids [5, 7, 9] with
        // collectionId "9" give index 2, and after removeAt and add at 0 the list becomes [9, 5,
        // 7].
        val items = list.toList()
        collectionsList.clear()
        collectionsList.addAll(items)
        collectionsList.removeAt(index)
        collectionsList.add(0, userCollectionData)
        return collectionsList
    }

    /**
     * Returns the first product whose id matches inside the first collection whose id matches,
     * skips null products, and returns null when nothing matches. Both id strings are parsed with
     * toInt.
     */
    private fun findCollectionItem(
        list: List<UserCollectionData>,
        collectionId: String,
        itemId: String
    ): UserProductData? {
        list.forEach { userCollection ->
            if (userCollection.id == collectionId.toInt()) {
                userCollection.items.forEach { userProductData ->
                    if (userProductData != null && userProductData.id == itemId.toInt()) {
                        return userProductData
                    }
                }
            }
        }
        return null
    }

    /**
     * collection like delete
     */
    private fun deleteCollectionLike(
        event: CollectionsEvent.CollectionLike,
        state: SaveFormState.Content
    ) {
        // Only NoContentResult counts as a successful unlike. Every other result leaves the
        // counters untouched.
        viewModelScope.launch {
            collectionsRepository.deleteCollectionLike(event.collectionId, event.likeId)
                .collect { result ->
                    when (result) {
                        is ApiResult.ErrorResult -> {
                        }

                        is ApiResult.NoContentResult -> {
                            // event.position must still index the same collection in
                            // collectionsList. The !! on likesAmount throws if the count was never
                            // set.
                            val collection = collectionsList[event.position]
                            collection.likesAmount = collection.likesAmount!! - 1
                            collection.userLike = null
                            // The last entry of the like preview is dropped when it holds one to
                            // three items. Example: [A, B, C] becomes [A, B]. Longer lists are
                            // left as they are.
                            if (collection.likes.isNotEmpty()) {
                                when (collection.likes.size) {
                                    1 -> {
                                        collection.likes.removeAt(0)
                                    }
                                    2 -> {
                                        collection.likes.removeAt(1)
                                    }
                                    3 -> {
                                        collection.likes.removeAt(2)
                                    }
                                }
                            }
                            // The collection is written back through the list setter rather than
                            // only mutating the object in place.
                            collectionsList[event.position] = collection
                            // Unlike createCollectionLike, this emits the list captured in the
                            // handled state, not collectionsList.
                            _collectionsState.emit(
                                SaveFormState.Content(
                                    state.collections,
                                    state.profile,
                                    ContentType.ShowList
                                )
                            )
                            // Sets a flag on the previous screen's saved state so that screen can
                            // tell likes or comments changed here. If there is no previous entry,
                            // the safe calls skip it.
                            event.navController.previousBackStackEntry?.savedStateHandle?.set(
                                "synchronizeLikeComment",
                                true
                            )
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * collection like create
     */
    private fun createCollectionLike(
        event: CollectionsEvent.CollectionLike,
        state: SaveFormState.Content
    ) {
        viewModelScope.launch {
            // Only SuccessResult updates the counters. Error and all other results are ignored.
            collectionsRepository.createCollectionLike(event.collectionId).collect { result ->
                when (result) {
                    is ApiResult.ErrorResult -> {
                    }

                    is ApiResult.SuccessResult -> {
                        val collection = collectionsList[event.position]
                        collection.likesAmount = collection.likesAmount!! + 1
                        // The new like's id becomes userLike, so a later tap on the same
                        // collection arrives with isLiked true and takes the delete path. The !!
                        // throws if the response lacks the id.
                        collection.userLike =
                            FeedItemId(result.data?.data?.id!!)
                        val photoUrl = result.data.data.user?.photoUrl
                        // The preview entry carries only the liker's photo URL.
                        val likeItem = LikeItem(user = User(photoUrl = photoUrl))
                        // The preview grows only while it has fewer than three entries. Example:
                        // [A, B] becomes [new, A, B]. A list of three or more gets nothing added,
                        // even though likesAmount still rises.
                        when (collection.likes.size) {
                            0 -> {
                                collection.likes.add(likeItem)
                            }
                            1 -> {
                                collection.likes.add(0, likeItem)
                            }
                            2 -> {
                                collection.likes.add(0, likeItem)
                            }
                        }
                        collectionsList[event.position] = collection
                        _collectionsState.emit(
                            SaveFormState.Content(
                                collectionsList,
                                state.profile,
                                ContentType.ShowList
                            )
                        )
                        // Same back-stack flag as on unlike, so the previous screen can resync.
                        event.navController.previousBackStackEntry?.savedStateHandle?.set(
                            "synchronizeLikeComment",
                            true
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * reset collections to show items
     */
    private fun resetCollections(collectionList: MutableList<UserCollectionData>) {
        // Runs fillProductItems on every collection in place. The list itself is not replaced.
        collectionList.forEach {
            it.fillProductItems()
        }
    }

    /**
     * collection like
     */
    private fun performCollectionLike(
        event: CollectionsEvent.CollectionLike,
        state: SaveFormState.Content
    ) {
        // isLiked describes the state before the tap: true sends a delete of event.likeId, false
        // sends a create.
        if (event.isLiked) {
            deleteCollectionLike(event, state)
        } else {
            createCollectionLike(event, state)
        }
    }

    /**
     * collection comment send
     */
    private fun performCommentSend(
        state: SaveFormState.Content,
        event: CollectionsEvent.CommentSend
    ) {
        viewModelScope.launch {
            val commentRequest = CommentRequest(
                text = event.text
            )

            // On success the returned comment is put at the front of that collection's comment
            // list and commentsAmount goes up by one. The !! calls throw if the response has no
            // comment.
            collectionsRepository.createCollectionComment(commentRequest, event.collectionId)
                .collect { collectionsCommentResource ->
                    when (collectionsCommentResource) {
                        is ApiResult.ErrorResult -> {
                        }
                        is ApiResult.SuccessResult -> {
                            collectionsList[event.position].commentDataItems
                                .add(0, collectionsCommentResource.data!!.commentDataItem!!)
                            collectionsList[event.position].commentsAmount++
                            _collectionsState.emit(
                                SaveFormState.Content(
                                    state.collections,
                                    state.profile,
                                    ContentType.ShowList
                                )
                            )
                            // Same back-stack flag as the like handlers, so the previous screen
                            // can resync.
                            event.navController.previousBackStackEntry?.savedStateHandle?.set(
                                "synchronizeLikeComment",
                                true
                            )
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * collection data save
     */
    private fun performOnReadyClick(event: CollectionsEvent.ReadyClick) {
        viewModelScope.launch {
            // One id string is built per item of the collection, in item order.
            val productIds: MutableList<String> = emptyList<String>().toMutableList()
            event.collection.items.forEach {
                productIds.add(it?.id.toString())
            }

            event.run {
                // The collection is created with the name, description and public flag from the
                // event, and userId is taken from the stored user token.
                val createCollectionRequest = CreateCollectionRequest(
                    title = name,
                    description = description,
                    status = isPublic,
                    products = productIds,
                    userId = AppPreferences().userToken
                )

                collectionsRepository.createCollection(createCollectionRequest).collect { result ->
                    when (result) {
                        is ApiResult.ErrorResult -> {
                            // Error and no-internet results re-emit the form with the same
                            // collection, so the user's selection survives a failed save.
                            viewModelScope.launch {
                                this@CollectionsViewModel._collectionsState.emit(
                                    SaveFormState.SaveFormData(
                                        collection = event.collection
                                    )
                                )
                            }
                        }
                        is ApiResult.EmptyResult -> {
                            // An empty result shows the form's loading dialog and does not pass
                            // the collection along.
                            viewModelScope.launch {
                                this@CollectionsViewModel._collectionsState.emit(
                                    SaveFormState.SaveFormData(
                                        visibility = DialogVisibility.Loading
                                    )
                                )
                            }
                        }
                        is ApiResult.NoInternetResult -> {
                            viewModelScope.launch {
                                this@CollectionsViewModel._collectionsState.emit(
                                    SaveFormState.SaveFormData(
                                        collection = event.collection
                                    )
                                )
                            }
                        }
                        is ApiResult.SuccessResult -> {
                            // Once Saved is held, handleEvent ignores every event, because that
                            // branch is empty.
                            viewModelScope.launch {
                                this@CollectionsViewModel._collectionsState.emit(
                                    SaveFormState.Saved(event.name)
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * on cancel button click
     */
    private fun performOnCancelClick() {
        viewModelScope.launch {
            // Works from the stored response, so cancel only has something to show after a
            // successful load.
            val collectionsContent = collectionsResponse.data
            val profileContent = collectionsResponse.getUser()

            // This rebuilds collectionsList from the stored response order and moves the stored
            // collectionId to the front. When the response holds one entry or none,
            // collectionsList is left as it was.
            moveCollectionToTop(collectionsContent, collectionId)

            _collectionsState.emit(
                SaveFormState.Content(
                    collectionsList,
                    profileContent,
                    ContentType.ShowList
                )
            )
        }
    }

    /**
     * subscribe click
     */
    private fun performSubscribe(
        event: CollectionsEvent.SubscribeClick,
        state: SaveFormState.Content
    ) {
        viewModelScope.launch {
            // The !! throws if no user token is stored.
            val userToken = AppPreferences().userToken!!

            val subscriptionRequest = SubscriptionRequest(
                user_id = event.authorId,
                token = userToken,
                flag = if (isSubscribed) "unfollow" else "follow"
            )

            // The new count is worked out before the request from the pre-tap flag. Example: 10
            // subscribers while subscribed gives 9, and while not subscribed gives 11. It is
            // applied only on success.
            var subscribersCount = if (isSubscribed) {
                state.profile.collectionSubscribersCount - 1
            } else {
                state.profile.collectionSubscribersCount + 1
            }

            collectionsRepository.subscribeToUser(subscriptionRequest).collect { response ->
                when (response) {
                    is ApiResult.ErrorResult -> {
                    }
                    is ApiResult.EmptyResult -> {
                    }
                    is ApiResult.NoInternetResult -> {
                    }
                    is ApiResult.SuccessResult -> {
                        // The flag and the profile are changed only after the server accepts, so a
                        // failed call leaves both as they were.
                        isSubscribed = !isSubscribed
                        state.profile.isSubscribed = isSubscribed
                        state.profile.collectionSubscribersCount = subscribersCount

                        _collectionsState.emit(
                            SaveFormState.Content(
                                state.collections,
                                state.profile,
                                ContentType.ShowList
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * While the save form is showing, only ready and cancel events are handled, and all other
     * events are dropped.
     */
    private fun handleLoadedEvent(event: CollectionsEvent, state: SaveFormState.SaveFormData) {
        when (event) {
            is CollectionsEvent.ReadyClick -> {
                performOnReadyClick(event)
            }
            CollectionsEvent.CancelClick -> {
                performOnCancelClick()
            }
            else -> {}
        }
    }

    /**
     * Content is the only state that accepts every event type, including a reload.
     */
    private fun handleEditingEvent(event: CollectionsEvent, state: SaveFormState.Content) {
        when (event) {
            is CollectionsEvent.LoadCollections -> {
                performLoadUserCollections(event)
            }
            is CollectionsEvent.OpenSaveView -> {
                performOpenSaveView(event)
            }
            is CollectionsEvent.ReadyClick -> {
                performOnReadyClick(event)
            }
            CollectionsEvent.CancelClick -> {
                performOnCancelClick()
            }
            is CollectionsEvent.SubscribeClick -> {
                performSubscribe(event, state)
            }
            is CollectionsEvent.CollectionLike -> {
                performCollectionLike(event, state)
            }
            is CollectionsEvent.CommentSend -> {
                performCommentSend(state, event)
            }
        }
    }

    /**
     * From the Initial state, only a load request is acted on, so the first event sent must be
     * LoadCollections.
     */
    private fun handleErrorEvent(event: CollectionsEvent, state: SaveFormState.Initial) {
        when (event) {
            is CollectionsEvent.LoadCollections -> {
                performLoadUserCollections(event)
            }
            else -> {}
        }
    }

    /**
     * Switches the screen to the save form for the given collection, without a network call.
     */
    private fun performOpenSaveView(event: CollectionsEvent.OpenSaveView) {
        viewModelScope.launch {
            _collectionsState.emit(
                SaveFormState.SaveFormData(
                    collection = event.collection
                )
            )
        }
    }

    /**
     * Reads the state once and dispatches on its type. A state with no matching branch, such as
     * Cleared or ShowItem, drops the event.
     */
    fun handleEvent(event: CollectionsEvent) {
        val state = _collectionsState.value

        if (state is SaveFormState.SaveFormData) {
            handleLoadedEvent(event, state)
        } else if (state is SaveFormState.Content) {
            handleEditingEvent(event, state)
        } else if (state is SaveFormState.Saved) {
        } else if (state is SaveFormState.Initial) {
            handleErrorEvent(event, state)
        }
    }

}
