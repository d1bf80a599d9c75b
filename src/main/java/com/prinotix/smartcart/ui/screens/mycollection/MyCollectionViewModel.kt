/*
 * Holds the collection screen's state in a StateFlow and routes each UI event to a handler picked
 * by the current state. Each action launches a coroutine in viewModelScope, collects a repository
 * flow and, on the expected result, changes the shared collection item in place. It then emits a
 * fresh ItemDetailState that wraps that same item. Deletions do not change this screen's item;
 * they hand a CollectionAddResult to the previous back stack entry under "updateMyCollections", so
 * the screen below can refresh. Until something is emitted, the state is ErrorState, so only
 * ShowCollectionItem has any effect.
 */
package com.prinotix.smartcart.ui.screens.mycollection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.comments.CommentRequest
import com.prinotix.smartcart.data.repositories.feed.FeedItemId
import com.prinotix.smartcart.data.repositories.likes.LikeItem
import com.prinotix.smartcart.data.repositories.likes.User
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.data.repositories.mycollection.ItemRequest
import com.prinotix.smartcart.data.repositories.mycollection.MoveItemRequest
import com.prinotix.smartcart.data.repositories.mycollection.MyCollectionRepository
import app.common.toInt
import app.ui.product.DialogVisibility
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.mycollection.CollectionEvent
import app.mycollection.CollectionScreenState
import app.prefs.AppPreferences
import collection.UpdateCollectionRequest

class MyCollectionViewModel(
    private val myCollectionRepository: MyCollectionRepository,
) : ViewModel() {

    /**
     * Starts as ErrorState, so handleErrorEvent must receive ShowCollectionItem before any other
     * event is acted on.
     */
    private val _myCollectionState = MutableStateFlow<CollectionScreenState>(CollectionScreenState.ErrorState)

    val myCollectionState: StateFlow<CollectionScreenState> = _myCollectionState

    private fun createCollectionLike(event: CollectionEvent.SetLike, currentState: CollectionScreenState.ItemDetailState){
        viewModelScope.launch {
            // Any result other than SuccessResult is dropped, so a failed like leaves the count
            // and the list unchanged.
            myCollectionRepository.createCollectionLike(collectionId = event.collectionId).collect{ response ->

                if(response is ApiResult.SuccessResult){
                    val item = currentState.myCollectionDataItem
                    // Requires likesAmount to be set; the !! turns null into an exception in this
                    // coroutine.
                    item.likesAmount = item.likesAmount!!.plus(1)
                    val likeResponse = response.data
                    // Stores the new like's id so a later SetLike can pass it back as likeId when
                    // the like is removed.
                    item.userLike = FeedItemId(likeResponse?.data?.id!!)

                    val user = User(
                        photoUrl = likeResponse.data.user?.photoUrl,
                    )

                    // The preview list grows only while it has fewer than three entries: sizes 1
                    // or 2 put the new user first, and size 0 appends. At size 3 or more the list
                    // is left unchanged, so a list of 3 stays at 3 while likesAmount still rises.
                    when(item.likes.size){

                        1 -> item.likes.add(0, LikeItem(user = user))
                        2 -> item.likes.add(0, LikeItem(user = user))
                        0 -> item.likes.add(LikeItem(user = user))
                    }

                    _myCollectionState.emit(CollectionScreenState.ItemDetailState(item, myCollectionRepository))
                }
            }
        }
    }

    private fun deleteCollectionLike(event: CollectionEvent.SetLike, currentState: CollectionScreenState.ItemDetailState){

        viewModelScope.launch {
            myCollectionRepository.deleteCollectionLike(
                collectionId = event.collectionId,
                likeId = event.likeId
            ).collect{response ->

                if (response is ApiResult.NoContentResult) {
                    val item = currentState.myCollectionDataItem
                    item.likesAmount = item.likesAmount!!.minus(1)
                    item.userLike = null

                    // Every branch removes the last entry: size 1 removes index 0, size 2 removes
                    // index 1 and size 3 removes index 2. Lists longer than three are not trimmed,
                    // though likesAmount still drops by one.
                    if (item.likes.isNotEmpty())
                        when (item.likes.size) {

                            1 -> item.likes.removeAt(0)
                            2 -> item.likes.removeAt(1)
                            3 -> item.likes.removeAt(2)
                        }

                    _myCollectionState.emit(CollectionScreenState.ItemDetailState(item, myCollectionRepository))
                }
            }
        }
    }

    private fun performChangeCollectionStatus(
        event: CollectionEvent.SetCollectionOpen,
        currentState: CollectionScreenState.ItemDetailState,
    ){
        viewModelScope.launch {

            // The update request resends the collection's current item ids as strings, so only the
            // public flag changes and the contents stay as they are.
            val arrayList: MutableList<String> = emptyList<String>().toMutableList()

            for(str in event.myCollectionDataItem.items){
                arrayList.add(str.id.toString())
            }

            val item = UpdateCollectionRequest(
                title = event.myCollectionDataItem.name,
                description = event.myCollectionDataItem.description,
                isPublic = event.isOpen,
                itemsList = arrayList,
                userToken = AppPreferences().userToken,
                collectionId =  event.myCollectionDataItem.id
            )
            // The lock flag is written before the request runs and is kept even if the update
            // fails, because no non-success branch restores it.
            currentState.myCollectionDataItem.isLocked = (!event.isOpen).toInt()
            myCollectionRepository.updateCollection(item).collect { result ->
                if(result is ApiResult.SuccessResult){
                    // Only SuccessResult re-emits; it wraps the event's item, not currentState's,
                    // so the two are assumed to be the same collection.
                    _myCollectionState.emit(CollectionScreenState.ItemDetailState(event.myCollectionDataItem, myCollectionRepository))
                }
            }
        }
    }

    private fun performCommentSend(
        currentState: CollectionScreenState.ItemDetailState,
        event: CollectionEvent.AddComment,
    ){
         viewModelScope.launch {
             myCollectionRepository
                 .createCollectionComment(CommentRequest(event.comment), event.collectionId)
                 .collect{
                     // Errors are ignored, so a failed send leaves the comment list and count as
                     // they were.
                     if(it is ApiResult.ErrorResult){}
                     if(it is ApiResult.SuccessResult){
                         // Requires both the response data and its comment to be non-null. The
                         // comment is inserted at index 0 so the newest appears first, and
                         // commentsAmount is kept in step with it.
                         val comment = it.data!!.commentDataItem!!
                         val item = currentState.myCollectionDataItem
                         item.commentDataItems.add(0, comment)
                         item.commentsAmount = item.commentsAmount + 1
                         _myCollectionState.emit(CollectionScreenState.ItemDetailState(item, myCollectionRepository))
                     }
                 }
         }
    }

    /**
     * No repository call is made here; the deletion is only reported to the previous screen, and
     * the collection name must be non-null.
     */
    private fun performDeleteCollection(event: CollectionEvent.OpenCollection, currentState: CollectionScreenState.ItemDetailState){
        viewModelScope.launch {
            val result = CollectionAddResult(
                addedType ="delete_collection",
                isUpdate = true,
                collectionDelete = true,
                collectionName = currentState.myCollectionDataItem.name!!,
                collectionId = event.collectionId
            )
            // If there is no previous back stack entry, the safe calls skip the hand-off silently.
            event.navController.previousBackStackEntry
                ?.savedStateHandle
                ?.set(
                    key = "updateMyCollections",
                    value = result,
                )

            // LoadingState falls into onEvent's else branch, so every later event is ignored until
            // another state is emitted.
            _myCollectionState.emit(CollectionScreenState.LoadingState)
        }
    }

    private fun performDeleteProduct(event: CollectionEvent.OpenProductInCollection){
        viewModelScope.launch {
             // A "null" collection id means the product is not inside a collection
             if(event.collectionId == "null") {
                 // Requires a stored user token; the !! throws in this coroutine when it is
                 // absent.
                 myCollectionRepository.deleteItem(ItemRequest(
                     token = AppPreferences().userToken!!,
                     item_id = event.productId
                 )).collect{
                     if(it is ApiResult.SuccessResult){

                         // On success only the previous screen is told to refresh quietly; this
                         // screen's state is not changed.
                         event.navController.previousBackStackEntry
                             ?.savedStateHandle
                             ?.set(
                                 key = "updateMyCollections",
                                 value = CollectionAddResult(
                                     addedType ="silent_update",
                                     isUpdate = true,
                                 ),
                             )
                     }
                 }
             }else{
                 // When the product belongs to a collection, it is removed through a move request
                 // flagged "delete" that names the source collection.
                 myCollectionRepository.deleteProductFromCollection(
                     MoveItemRequest(
                         flag = "delete",
                         item_id = event.productId,
                         from_collection_id = event.collectionId
                     )
                 ).collect{
                     if(it is ApiResult.SuccessResult){

                         event.navController.previousBackStackEntry
                             ?.savedStateHandle
                             ?.set(
                                 key = "updateMyCollections",
                                 value = CollectionAddResult(
                                     addedType ="silent_update",
                                     isUpdate = true,
                                     ),
                             )
                     }
                 }
             }
        }
    }

    private fun performInitScreen(event: CollectionEvent.ShowCollectionItem) {
        viewModelScope.launch {
            // The repository is passed along with the item, so the detail state can make its own
            // calls.
            _myCollectionState.emit(CollectionScreenState.ItemDetailState(event.myCollectionDataItem,myCollectionRepository))
        }
    }

    private fun handleCollectionLike(
        event: CollectionEvent.SetLike,
        currentState: CollectionScreenState.ItemDetailState,
    ) {

        // isLiked means the user already likes the collection, so the event toggles it: a delete
        // that uses event.likeId, or otherwise a create.
        if (event.isLiked) deleteCollectionLike(event, currentState)
        else createCollectionLike(event, currentState)
    }

    private fun performOnReadyClick(event: CollectionEvent.EditCollection) {
        viewModelScope.launch {

            // Builds the same id list as the status change, so an edit keeps the collection's
            // items unchanged.
            val arrayList: MutableList<String> = emptyList<String>().toMutableList()

            for(str in event.myCollectionDataItem.items){
                arrayList.add(str.id.toString())
            }

            val item = UpdateCollectionRequest(
                title = event.title,
                description = event.desc,
                isPublic = event.isOpen,
                itemsList = arrayList,
                userToken = AppPreferences().userToken,
                collectionId =  event.myCollectionDataItem.id
            )

            // Error and NoInternet results restore the edit state with the unchanged item.
            // EmptyResult shows the Loading dialog, and only SuccessResult applies the edits and
            // returns to the detail view.
            myCollectionRepository.updateCollection(item).collect { result ->
                if (result is ApiResult.ErrorResult) {
                        _myCollectionState.emit(CollectionScreenState.ContentState(myCollectionDataItem = event.myCollectionDataItem))
                }
                if (result is ApiResult.EmptyResult) {
                        _myCollectionState.emit(CollectionScreenState.ContentState(DialogVisibility.Loading))
                }
                if (result is ApiResult.NoInternetResult) {
                        _myCollectionState.emit(CollectionScreenState.ContentState(myCollectionDataItem = event.myCollectionDataItem))
                }
                if (result is ApiResult.SuccessResult) {
                    // Unlike the status change, title, description and lock flag are written only
                    // after the server accepts them.
                    val editedItem = event.myCollectionDataItem
                    editedItem.name = event.title
                    editedItem.description = event.desc
                    editedItem.isLocked = (!event.isOpen).toInt()

                    _myCollectionState.emit(CollectionScreenState.ItemDetailState(editedItem, myCollectionRepository))
                }
            }
        }
    }

    /**
     * Switches to ContentState with the item, the only state in which EditCollection is handled.
     */
    private fun performOnSettingsClick(event: CollectionEvent.RemoveCollectionItem) {
        viewModelScope.launch {
            _myCollectionState.emit(
                value = CollectionScreenState.ContentState(
                    myCollectionDataItem = event.myCollectionDataItem
                ),
            )
        }
    }

    private fun handleLoadingEvent(
        currentState: CollectionScreenState.ContentState,
        event: CollectionEvent,
    ) {
        // In ContentState only saving an edit or reopening the item acts; every other event is
        // dropped.
        when (event) {
            is CollectionEvent.EditCollection -> {
                performOnReadyClick(event)
            }
            is CollectionEvent.ShowCollectionItem -> {
                performInitScreen(event)
            }
            else -> {}
        }
    }

    private fun handleContentEvent(
        currentState: CollectionScreenState.ItemDetailState,
        event: CollectionEvent,
    ) {
        // ItemDetailState is the only state that accepts likes, comments, visibility changes and
        // deletions, and each handler reads its item from currentState.
        when (event) {
            is CollectionEvent.ShowCollectionItem -> {
                performInitScreen(event)
            }
            is CollectionEvent.OpenProductInCollection -> {
                performDeleteProduct(event)
            }
            is CollectionEvent.OpenCollection -> {
                performDeleteCollection(event, currentState)
            }
            is CollectionEvent.SetCollectionOpen -> {
                performChangeCollectionStatus(event, currentState)
            }
            is CollectionEvent.RemoveCollectionItem -> {
                performOnSettingsClick(event)
            }
            is CollectionEvent.SetLike -> {
                handleCollectionLike(event, currentState)
            }
            is CollectionEvent.AddComment -> {
                performCommentSend(currentState, event)
            }
            else -> {}
        }
    }

    private fun handleErrorEvent(
        currentState: CollectionScreenState.ErrorState,
        event: CollectionEvent,
    ) {
        // From ErrorState the only way out is showing an item.
        when (event) {
            is CollectionEvent.ShowCollectionItem -> {
                performInitScreen(event)
            }
            else -> {}
        }
    }

    fun onEvent(event: CollectionEvent) {
        // Dispatches on a snapshot of the state, so an event arriving while a launched request is
        // still running is handled against the old state. LoadingState and any other unmatched
        // state ignore the event.
        when (val currentState = _myCollectionState.value) {
            is CollectionScreenState.ContentState -> {
                handleLoadingEvent(currentState, event)
                    }
            is CollectionScreenState.ItemDetailState -> {
                handleContentEvent(currentState, event)
            }
            is CollectionScreenState.ErrorState -> {
                handleErrorEvent(currentState, event)
            }
            else -> {}
        }
    }
}
