/*
 * Runs the my-collections screen: it loads the user's collections and loose products from
 * MyCollectionsRepository, mirrors them into two Compose snapshot lists and publishes a
 * LoadedState that picks the view, the profile header and any snack message. Loading starts in
 * init. Until that first LoadedState is emitted, and again after a forbidden response switches the
 * flow to Idle, onEvent drops every event. processEvent sends each UI event to its own coroutine,
 * which calls the repository, changes the lists and paging fields, and emits a new state. Deleting
 * a collection takes two steps: a back-stack event removes it locally and stashes it, then Initial
 * restores it or Empty sends the delete request.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.parseCollectionJson
import app.common.toCollectionJson
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.DataSource
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.data.repositories.mycollection.CollectionRequest
import com.prinotix.smartcart.data.repositories.mycollection.ItemRequest
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsRepository
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.ui.screens.mycollections.models.DeleteSnackData
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsUiState
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsUiState2
import com.prinotix.smartcart.ui.screens.mycollections.models.ProfileAttributeState
import com.prinotix.smartcart.ui.screens.mycollections.models.ScreenState
import com.prinotix.smartcart.ui.screens.mycollections.models.SnackData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

/**
 * Every LoadedState is built from scratch, so any field not passed explicitly (profile, user,
 * snacks, page, loading flag) returns to its constructor default. Each perform method chooses
 * which of these to carry over from the previous state.
 */
class MyCollectionsViewModel(
    private val myCollectionsRepository: MyCollectionsRepository,
) : ViewModel() {

    /**
     * Starts as Cleared, which makes onEvent ignore events until loadMyCollections emits its first
     * LoadedState.
     */
    private val _myCollectionState = MutableStateFlow<MyCollectionsUiState2>(MyCollectionsUiState2.Cleared)
    val myCollectionsState: StateFlow<MyCollectionsUiState2> = _myCollectionState

    /**
     * These are snapshot state lists, so the UI sees additions and removals without a new state
     * emission. The database branch of loadProducts relies on this when it inserts the synthetic
     * head entry without emitting anything.
     */
    val myCollectionsList: MutableList<MyCollectionDataItem> = mutableStateListOf()
    /**
     * Filled only when the network reports no collections but some loose products, the case shown
     * with the ProductList type.
     */
    val productsList: MutableList<MyProductDataItem> = mutableStateListOf()
    /**
     * Index of the last visible row, written from outside this class. performLoadNextPage compares
     * it with page * 20, and each full reload sets it back to 0.
     */
    var listScrollPosition = 0
    /**
     * Item and position removed by the last back-stack delete. They are kept so that an Initial
     * event can put the item back or an Empty event can delete it on the server.
     */
    var currentDeletedCollection = MyCollectionDataItem()
    var deleteCollectionIndex: Int = 0
    var doWorkDeleting = false
    var myProductsAdded = false
    /**
     * Set only when a network result holds no collections. loadProducts then shows the products as
     * their own list instead of as a synthetic head collection, or shows the Empty type when there
     * are no products either.
     */
    var isMyCollectionsEmpty = false
    /**
     * One-based page of the collections request. The check in performLoadNextPage treats each page
     * as 20 rows, so page 3 ends at row 59.
     */
    var page: Int = 1
    /**
     * Taken from the first user of a network collections response or, for database results, from
     * the JSON kept in AppPreferences. It is copied into most emitted states.
     */
    var userInformation = UserProfile()

    init {
        // Runs before any event can arrive; the LoadedState emitted first by loadMyCollections is
        // what unlocks onEvent.
        loadMyCollections()
    }

    private fun performCancelDeleteCollection() {
        viewModelScope.launch {
            // Reinserts the item stashed by performUpdateScreen at the index it was removed from.
            // The emitted state has no deleteSnackData, so the delete snack goes away, and profile
            // and user information fall back to their defaults.
            myCollectionsList.add(deleteCollectionIndex, currentDeletedCollection)
            _myCollectionState.emit(
                MyCollectionsUiState2.LoadedState(
                    type = MyCollectionsUiState.CollectionList,
                )
            )
        }
    }

    private fun performDeleteCollection() {
        viewModelScope.launch {
            doWorkDeleting = false
            // Emitting a fresh CollectionList state first removes the delete snack before the
            // request is sent.
            _myCollectionState.emit(
                MyCollectionsUiState2.LoadedState(
                    type = MyCollectionsUiState.CollectionList,
                )
            )
            // The id comes from the item stashed by the back-stack delete; the local list no
            // longer contains that item.
            val collectionRequest = CollectionRequest(
                collection_id = currentDeletedCollection.id.toString()
            )
            myCollectionsRepository.deleteCollection(collectionRequest).collect { screenState ->
                when (screenState) {
                    is ApiResult.NoContentResult -> {}
                    is ApiResult.NoInternetResult -> {
                    }
                    is ApiResult.SuccessResult -> {
                        // A full reload runs only when the screen has nothing left to show, and
                        // that reload can switch the view to Empty or ProductList. Every other
                        // result is ignored, and the item stays removed locally.
                        if (myCollectionsList.isEmpty() && productsList.isEmpty()) {
                            loadMyCollections()
                        }
                    }
                    is ApiResult.ForbiddenResult -> {
                    }
                    is ApiResult.EmptyResult -> {

                    }
                    is ApiResult.ErrorResult -> {

                    }
                }
            }
        }
    }

    fun onEvent(event: ScreenState) {
        // Events that arrive while the state is Cleared (before the first load) or Idle (after a
        // forbidden response) are dropped.
        when (val previousState = _myCollectionState.value) {
            MyCollectionsUiState2.Cleared -> {}
            MyCollectionsUiState2.Idle -> {}
            is MyCollectionsUiState2.LoadedState -> {
                processEvent(event, previousState)
            }
        }
    }

    /**
     * Each branch starts its own coroutine, so several handlers can be in flight at once, and they
     * all write the same lists and fields. previousState is the value read in onEvent, not the
     * value current when the coroutine resumes.
     */
    private fun processEvent(event: ScreenState, previousState: MyCollectionsUiState2.LoadedState) {
        when (event) {
            // Initial restores the staged collection, and Empty below commits its deletion on the
            // server.
            ScreenState.Initial -> {
                performCancelDeleteCollection()
            }

            ScreenState.Empty -> {
                performDeleteCollection()
            }

            is ScreenState.ProfileSelected -> {
                performProfileChange(event, previousState)
            }

            is ScreenState.BackStackSelected -> {
                performUpdateScreen(event, previousState)
            }

            // Does nothing unless the scroll position has reached the end of the pages loaded so
            // far.
            ScreenState.Refreshing -> {
                performLoadNextPage(event, previousState)
            }

            ScreenState.Error -> {
                performHideSnackBar(previousState)
            }

            is ScreenState.ProductSelected -> {
                performDeleteProduct(event)
            }
        }
    }

    /**
     * Carries over the type, the profile and the user information. Every other field, snack data
     * included, falls back to its constructor default.
     */
    private fun performHideSnackBar(previousState: MyCollectionsUiState2.LoadedState) {
        viewModelScope.launch {
            _myCollectionState.emit(
                MyCollectionsUiState2.LoadedState(
                    profileState = previousState.profileState,
                    type = previousState.type,
                    userInformation = userInformation,
                )
            )
        }
    }

    private fun performDeleteProduct(event: ScreenState.ProductSelected) {
        viewModelScope.launch {
            // A stored user token must be present. The !! throws inside this coroutine when it is
            // null, and then no request is sent.
            val requestItem = ItemRequest(
                token = AppPreferences().userToken!!,
                item_id = event.productId.toString()
            )
            // Only a successful delete starts the full reload below; every other result leaves the
            // lists and the state untouched.
            myCollectionsRepository.deleteItem(requestItem).collect { screenState ->
                when (screenState) {
                    is ApiResult.NoContentResult -> {}
                    is ApiResult.NoInternetResult -> {
                    }
                    is ApiResult.SuccessResult -> {
                        // The state is read again after the delete has finished, so a profile
                        // change made in the meantime is kept. Any state that is not loaded falls
                        // back to a default LoadedState.
                        val previousState = _myCollectionState.value as? MyCollectionsUiState2.LoadedState ?: MyCollectionsUiState2.LoadedState()
                        // This interim state keeps only profile and user, so the previous type and
                        // any snack are dropped while the reload runs.
                        _myCollectionState.emit(
                            MyCollectionsUiState2.LoadedState(
                                profileState = previousState.profileState,
                                userInformation = userInformation,
                            )
                        )
                        // Same reset as in loadMyCollections: paging restarts at page 1 and both
                        // lists are emptied before the first page is requested again.
                        listScrollPosition = 0
                        page = 1
                        myProductsAdded = false
                        isMyCollectionsEmpty = false
                        myCollectionsList.clear()
                        productsList.clear()
                        // The flow can deliver results tagged with either data source. Each
                        // non-empty one replaces the list and shows the refreshed snack, but only
                        // a network one can mark the collections empty or load products.
                        myCollectionsRepository.getMyCollections().collect { collectionsScreenState ->
                            when (collectionsScreenState) {
                                is ApiResult.NoContentResult -> {}
                                is ApiResult.NoInternetResult -> {
                                }
                                is ApiResult.SuccessResult -> {
                                    val collections = collectionsScreenState.data!!.list

                                    if (collections.isEmpty()) {
                                        if (collectionsScreenState.type == DataSource.Network) {
                                            isMyCollectionsEmpty = true
                                        } else {

                                        }
                                    } else {
                                        myCollectionsList.clear()
                                        myCollectionsList.addAll(collections)

                                        myCollectionsRepository.cacheCollections(collections)

                                        val snackText = App.instance.context.getString(R.string.bubble_my_collection_refreshed)
                                        _myCollectionState.emit(
                                            MyCollectionsUiState2.LoadedState(
                                                profileState = previousState.profileState,
                                                type = MyCollectionsUiState.CollectionList,
                                                userInformation = userInformation,
                                                snackData = SnackData(
                                                    isDisplayed = true,
                                                    snackBackStackText = snackText
                                                ),
                                            )
                                        )
                                    }

                                    // loadProducts runs with its default of true, so it applies
                                    // only network product results.
                                    if (collectionsScreenState.type == DataSource.Network) {
                                        loadProducts()
                                    }

                                }
                                is ApiResult.ForbiddenResult -> {
                                }
                                is ApiResult.EmptyResult -> {

                                }
                                is ApiResult.ErrorResult -> {

                                }
                            }
                        }
                    }
                    is ApiResult.ForbiddenResult -> {
                    }
                    is ApiResult.EmptyResult -> {

                    }
                    is ApiResult.ErrorResult -> {

                    }
                }
            }
        }
    }

    private fun performLoadNextPage(event: ScreenState, previousState: MyCollectionsUiState2.LoadedState) {
        // More is loaded only when the last visible row reaches the end of the loaded pages. With
        // page 1 and position 19, 19 + 1 >= 20, so page 2 is requested. At position 18 nothing
        // happens.
        if ((listScrollPosition + 1) >= (page * 20)) {
            viewModelScope.launch {
                // The page number is advanced before the request, and the loading state carries
                // the new number together with isLoading set.
                ++page
                Log.e("VIEW_MODEL", "EMIT")
                _myCollectionState.emit(
                    MyCollectionsUiState2.LoadedState(
                        profileState = previousState.profileState,
                        type = previousState.type,
                        page = page,
                        isLoading = true,
                        userInformation = userInformation,
                    )
                )
                // Requests only the new page, and its rows are appended instead of replacing the
                // list.
                myCollectionsRepository.getMyCollections(page = page).collect { screenState ->
                    when (screenState) {
                        is ApiResult.NoContentResult -> {}
                        is ApiResult.NoInternetResult, is ApiResult.ErrorResult -> {
                            // A failed request rolls the page back, so the next Refreshing event
                            // asks for the same page again. The state emitted here does not set
                            // isLoading.
                            --page
                            _myCollectionState.emit(
                                MyCollectionsUiState2.LoadedState(
                                    profileState = previousState.profileState,
                                    type = previousState.type,
                                    page = page,
                                    userInformation = userInformation,
                                )
                            )
                        }
                        is ApiResult.SuccessResult -> {
                            val collections = screenState.data?.list
                            // Appends the new page to the rows already shown and caches that page
                            // on its own.
                            myCollectionsList.addAll(collections!!)

                            myCollectionsRepository.cacheCollections(collections)

                            Log.e("VIEW_MODEL", "EMIT")
                            _myCollectionState.emit(
                                MyCollectionsUiState2.LoadedState(
                                    profileState = previousState.profileState,
                                    type = previousState.type,
                                    page = page,
                                    userInformation = userInformation,
                                )
                            )
                        }
                        is ApiResult.ForbiddenResult -> {
                        }
                        is ApiResult.EmptyResult -> {

                        }
                    }
                }
            }
        }
    }

    private fun performUpdateScreen(event: ScreenState.BackStackSelected, previousState: MyCollectionsUiState2.LoadedState) {
        // A delete reported from another screen is only staged here. The item leaves the list and
        // a delete snack appears, while the server call waits for the Empty event.
        if (event.myCollectionBackStackData.collectionDelete) {
            viewModelScope.launch {
                val idCollection = event.myCollectionBackStackData.collectionId
                // Scans the whole list, so if the id occurs more than once, the last position
                // wins.
                for ((i, variableItem) in myCollectionsList.withIndex()) {
                    if (variableItem.id == idCollection.toInt()) {
                        deleteCollectionIndex = i
                    }
                }
                // Stashes the removed item and its index for performCancelDeleteCollection and
                // performDeleteCollection.
                currentDeletedCollection = myCollectionsList[deleteCollectionIndex]
                myCollectionsList.removeAt(deleteCollectionIndex)
                val snackText = String.format(App.instance.context.getString(R.string.bubble_my_collection_deleted), event.myCollectionBackStackData.collectionName)
                // The new state keeps only the type and the delete snack, so profile and user fall
                // back to their defaults. folderName carries the collection id as text.
                _myCollectionState.emit(
                    MyCollectionsUiState2.LoadedState(
                        type = MyCollectionsUiState.CollectionList,
                        deleteSnackData = DeleteSnackData(
                            isDisplayed = true,
                            snackBackStackText = snackText,
                            folderName = currentDeletedCollection.id.toString()
                        ),
                    )
                )
            }
        } else {
            viewModelScope.launch {
                // A silent update reloads the collections without resetting the screen state first
                val resetState = when (event.myCollectionBackStackData.addedType) {
                    "silent_update" -> {
                        false
                    }
                    "no_collection" -> {
                        // no_collection shows the snack for products added without a collection.
                        val snackText = App.instance.context.getString(R.string.bubble_my_collection_added_without)
                        _myCollectionState.emit(
                            MyCollectionsUiState2.LoadedState(
                                snackData = SnackData(
                                    isDisplayed = true,
                                    snackBackStackText = snackText
                                ),
                            )
                        )
                        true
                    }
                    "only_update" -> {
                        // only_update resets the state but adds no new snack.
                        true
                    }
                    else -> {
                        // Any other value is inserted unchanged into the formatted snack text for
                        // an addition.
                        val snackText = String.format(App.instance.context.getString(R.string.bubble_my_collections_added), event.myCollectionBackStackData.addedType)
                        _myCollectionState.emit(
                            MyCollectionsUiState2.LoadedState(
                                snackData = SnackData(
                                    isDisplayed = true,
                                    snackBackStackText = snackText
                                ),
                            )
                        )
                        true
                    }
                }
                // The snack set above stays on the states that follow, until its timer hides it.
                val snackData = (_myCollectionState.value as? MyCollectionsUiState2.LoadedState)?.snackData ?: SnackData()
                // A reset returns the screen to a default LoadedState that keeps only the snack.
                // The previous type and profile are dropped until the reload below emits again.
                if (resetState) {
                    _myCollectionState.emit(MyCollectionsUiState2.LoadedState(snackData = snackData))
                }
                // Even for silent_update the snapshot lists are emptied here, so the old rows
                // disappear until the reload refills them.
                listScrollPosition = 0
                page = 1
                myProductsAdded = false
                isMyCollectionsEmpty = false
                myCollectionsList.clear()
                productsList.clear()
                myCollectionsRepository.getMyCollections().collect { screenState ->
                    when (screenState) {
                        is ApiResult.NoContentResult -> {}
                        is ApiResult.NoInternetResult -> {
                        }
                        is ApiResult.SuccessResult -> {
                            val collections = screenState.data!!.list
                            try {
                                // An empty user list or a null first entry throws here, and the
                                // catch keeps the userInformation already held.
                                userInformation = screenState.data.user[0]!!
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            if (collections.isEmpty()) {
                                if (screenState.type == DataSource.Network) {
                                    isMyCollectionsEmpty = true
                                } else {

                                }
                            } else {
                                myCollectionsList.clear()
                                myCollectionsList.addAll(collections)

                                myCollectionsRepository.cacheCollections(collections)

                                // Passing snackData on keeps the snack chosen above visible
                                // through the reload emission.
                                _myCollectionState.emit(
                                    MyCollectionsUiState2.LoadedState(
                                        profileState = previousState.profileState,
                                        type = MyCollectionsUiState.CollectionList,
                                        userInformation = userInformation,
                                        snackData = snackData,
                                    )
                                )
                            }

                            // Only a network result loads products, using the default that applies
                            // network product results.
                            if (screenState.type == DataSource.Network) {
                                loadProducts()
                            }
                        }
                        is ApiResult.ForbiddenResult -> {
                        }
                        is ApiResult.EmptyResult -> {

                        }
                        is ApiResult.ErrorResult -> {

                        }
                    }
                }
            }
        }
    }

    private fun performProfileChange(event: ScreenState.ProfileSelected, previousState: MyCollectionsUiState2.LoadedState) {
        // Copies only the three profile attributes from the event and keeps the current type. User
        // information and snacks fall back to their defaults in this state.
        viewModelScope.launch(Dispatchers.Main) {
            val data = MyCollectionsUiState2.LoadedState(
                profileState = ProfileAttributeState(
                    isDisplayed = event.profileState.isDisplayed,
                    imageSize = event.profileState.imageSize,
                    textStyle = event.profileState.textStyle
                ),
                type = previousState.type
            )
            Log.e("VIEW_MODEL", "EMIT")
            _myCollectionState.emit(data)
        }
    }

    private fun loadMyCollections() {
        viewModelScope.launch {
            Log.e("VIEW_MODEL", "EMIT")
            // This first LoadedState moves the flow out of Cleared, and that is what lets onEvent
            // start handling events.
            _myCollectionState.emit(MyCollectionsUiState2.LoadedState())
            listScrollPosition = 0
            page = 1
            myProductsAdded = false
            isMyCollectionsEmpty = false
            myCollectionsList.clear()
            productsList.clear()
            myCollectionsRepository.getMyCollections().collect { screenState ->
                when (screenState) {
                    is ApiResult.NoContentResult -> {}
                    is ApiResult.NoInternetResult -> {
                    }
                    is ApiResult.SuccessResult -> {
                        val collections = screenState.data!!.list

                        // A network result refreshes userInformation from the first user and
                        // stores it as JSON. A database result restores the user from that JSON
                        // instead, so a cached screen still shows the last known user. On the
                        // network path, an empty user list leaves the previous value in place.
                        if (screenState.type == DataSource.Network) {
                            screenState.data.user.firstOrNull()?.let {
                                userInformation = it
                                AppPreferences().setUserInformation(
                                    userInformation.toCollectionJson()
                                )
                            }
                        } else {
                            val userJson = AppPreferences().getUserInformation()
                            val user = userJson?.parseCollectionJson()
                            user?.let {
                                userInformation = it
                            }
                        }

                        if (collections.isEmpty()) {
                            if (screenState.type == DataSource.Network) {
                                isMyCollectionsEmpty = true
                            } else {

                            }
                            // Products are still loaded when there are no collections. The flag
                            // pairs the product source with the collections source: a network call
                            // applies only network products, and a database call applies only
                            // cached ones.
                            loadProducts(screenState.type == DataSource.Network)
                        } else {
                            myCollectionsList.clear()
                            myCollectionsList.addAll(collections)

                            // Only network results are written back to the cache, since database
                            // results already come from it.
                            if (screenState.type == DataSource.Network) {
                                myCollectionsRepository.cacheCollections(collections)
                            }

                            _myCollectionState.emit(
                                MyCollectionsUiState2.LoadedState(
                                    type = MyCollectionsUiState.CollectionList,
                                    userInformation = userInformation,
                                )
                            )

                            // Same source pairing as in the empty branch: a cached result loads
                            // cached products and a network result loads network products.
                            loadProducts(screenState.type == DataSource.Network)
                        }
                    }
                    is ApiResult.ForbiddenResult -> {
                        // A forbidden response clears the stored preferences and the local
                        // database on the IO dispatcher, then emits Idle. From then on, onEvent
                        // ignores every event.
                        viewModelScope.launch(Dispatchers.IO) {
                            AppPreferences().clear2()
                            myCollectionsRepository.clearDatabase()

                            _myCollectionState.emit(MyCollectionsUiState2.Idle)
                        }
                    }
                    is ApiResult.EmptyResult -> {

                    }
                    is ApiResult.ErrorResult -> {

                    }
                }
            }
        }
    }

    /**
     * allowNetworkLoading decides which product source counts. With true, only network product
     * results are applied; with false, only database ones. For example, loadMyCollections handling
     * a cached collections result calls loadProducts(false), so cached products are applied and
     * network product results from that call are ignored.
     */
    private fun loadProducts(allowNetworkLoading: Boolean = true) {
        viewModelScope.launch {
            myCollectionsRepository.getMyProducts().collect { screenState ->
                when (screenState) {
                    is ApiResult.NoContentResult -> {}
                    is ApiResult.NoInternetResult -> {
                    }
                    is ApiResult.SuccessResult -> {
                        val products = screenState.data?.items
                        when (screenState.type) {
                            // A result without a source tag is ignored.
                            null -> {}
                            DataSource.Database -> {
                                if (allowNetworkLoading) {

                                } else {
                                    // Non-empty cached products become a synthetic collection of
                                    // type no_collection at the head of the list, unless the
                                    // network has already reported no collections. No state is
                                    // emitted, because the snapshot list updates the UI on its
                                    // own.
                                    if (products!!.isNotEmpty()) {
                                        val myCollectionData = MyCollectionDataItem()

                                        myCollectionsRepository.cacheProducts(products)

                                        myCollectionData.items = products as MutableList<MyProductDataItem>

                                        myCollectionData.name = App.instance.context.getString(R.string.bubble_my_collections_created_without)
                                        myCollectionData.type = "no_collection"

                                        if (!isMyCollectionsEmpty) {
                                            myCollectionsList.add(0, myCollectionData)
                                        }
                                    }
                                }
                            }
                            DataSource.Network -> {
                                if (allowNetworkLoading) {
                                    if (products!!.isNotEmpty()) {
                                        val myCollectionData = MyCollectionDataItem()

                                        myCollectionsRepository.cacheProducts(products)

                                        myCollectionData.items = products as MutableList<MyProductDataItem>
                                        myCollectionData.type = "no_collection"
                                        myCollectionData.name = App.instance.context.getString(R.string.bubble_my_collections_created_without)

                                        if (!isMyCollectionsEmpty) {
                                            // Reads index 0, so the list must hold at least one
                                            // entry whenever isMyCollectionsEmpty is false. A
                                            // no_collection entry already at the head is replaced
                                            // rather than having a second one placed in front of
                                            // it.
                                            if (myCollectionsList[0].type == "no_collection") {
                                                myCollectionsList.removeAt(0)
                                                myCollectionsList.add(0, myCollectionData)
                                            } else {
                                                myCollectionsList.add(0, myCollectionData)
                                            }
                                        } else {
                                            // With no collections at all, the products are shown
                                            // directly through the ProductList type.
                                            productsList.addAll(products)

                                            Log.e("VIEW_MODEL", "EMIT")
                                            _myCollectionState.emit(
                                                MyCollectionsUiState2.LoadedState(
                                                    type = MyCollectionsUiState.ProductList,
                                                    userInformation = userInformation,
                                                )
                                            )
                                        }
                                    } else {
                                        // The Empty type is shown only when the network returns no
                                        // products and no collections. An empty product list while
                                        // collections exist changes nothing.
                                        if (products.isEmpty() && isMyCollectionsEmpty) {
                                            Log.e("VIEW_MODEL", "EMIT")
                                            _myCollectionState.emit(
                                                MyCollectionsUiState2.LoadedState(
                                                    type = MyCollectionsUiState.Empty,
                                                    userInformation = userInformation,
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is ApiResult.ForbiddenResult -> {
                    }
                    is ApiResult.EmptyResult -> {

                    }
                    is ApiResult.ErrorResult -> {

                    }
                }
            }
        }
    }

}
