/*
 * Backs a dialog for saving a product: it fills a Compose-observed list of the user's collections,
 * loads more of them page by page, and saves the product either into a chosen collection or as a
 * standalone saved item. The init block loads collections first, and only a network-sourced
 * collection result starts loadProducts, which puts a synthetic "no_collection" entry at index 0
 * of the same list. The UI drives paging and saving through onEvent. Every outcome is reported by
 * emitting a SaveItemUiState into one shared flow.
 */
package com.prinotix.smartcart.ui.screens.saveitem

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.isOne
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.DataSource
import com.prinotix.smartcart.data.repositories.addproduct.AddProductRepository
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsRepository
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import ui.state.SaveItemEvent
import ui.state.SaveItemEvent.LoadNextPageEvent
import ui.state.SaveItemEvent.SaveProductEvent
import ui.state.SaveItemUiState
import ui.state.SaveItemUiState.SaveItemDataState
import ui.state.SaveItemUiState.SaveItemDone
import app.ui.product.DialogVisibility
import saveproduct.SaveProductRequest
import collection.UpdateCollectionRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SaveItemViewModel constructor(
    private val myCollectionsRepository: MyCollectionsRepository,
    private val addProductRepository: AddProductRepository
) :
    ViewModel() {

    /**
     * Number of the last collections page requested, starting at 1. performLoadNextPage treats
     * each page as 20 items and rolls this back when a page request fails.
     */
    var page = 1
    /**
     * Written from outside and read only by performLoadNextPage to decide whether the user has
     * scrolled far enough to need the next page.
     */
    var listScrollPosition: Int = 0
    /**
     * Set only when a network collections result is empty. It then keeps a database products
     * result from inserting the synthetic saved collection.
     */
    var isMyCollectionsEmpty: Boolean = false
    /**
     * Snapshot-state list, so Compose recomposes when it changes. Index 0 may hold the synthetic
     * "no_collection" entry that loadProducts inserts before the real collections.
     */
    val myCollectionsList: MutableList<MyCollectionDataItem> = mutableStateListOf()

    private val _saveItemState: MutableStateFlow<SaveItemUiState> =
        MutableStateFlow(SaveItemDataState())
    /**
     * Exposes the same flow instance as the private field, so every emit below is what observers
     * receive.
     */
    val saveItemState: MutableStateFlow<SaveItemUiState> = _saveItemState

    init {
        viewModelScope.launch {
            // Resets observers to the default state (dialog visibility not set to Show) before any
            // collection data arrives.
            _saveItemState.emit(SaveItemDataState())
            // The repository flow can emit more than once, tagged by DataSource, so the branches
            // below tell database results from network results.
            myCollectionsRepository.getMyCollections().collect {

                when (it) {
                    is ApiResult.SuccessResult -> {
                        val list = it.data!!.list
                        if (list.isEmpty()) {
                            // Only an empty network result marks the collections as empty; an
                            // empty database result changes nothing and shows nothing.
                            if (it.type == DataSource.Network) {
                                isMyCollectionsEmpty = true
                            }
                        } else {
                            // A network result replaces whatever is in the list, and a database
                            // result is appended. For example, 3 cached items followed by 4
                            // network items leave 4 entries, not 7.
                            if (it.type == DataSource.Network) {
                                myCollectionsList.clear()
                            }
                            myCollectionsList.addAll(list)
                            // Every non-empty result is written back to the cache, whichever
                            // source it came from.
                            myCollectionsRepository.cacheCollections(list)
                            _saveItemState.emit(
                                SaveItemDataState(
                                    visibility = DialogVisibility.Show
                                )
                            )
                        }
                        // Products are loaded once per network collections result, including an
                        // empty one, so the saved entry can still appear when the user has no
                        // collections.
                        if (it.type == DataSource.Network) {
                            loadProducts()
                        }
                    }
                    is ApiResult.ForbiddenResult, is ApiResult.NoContentResult -> {}
                    is ApiResult.ErrorResult -> {

                    }
                    is ApiResult.NoInternetResult -> {

                    }
                    is ApiResult.EmptyResult -> {
                        _saveItemState.emit(SaveItemDataState())
                    }
                }
            }
        }
    }

    /**
     * Adds the user's individually saved products as a pseudo-collection typed "no_collection",
     * named from a string resource and kept at index 0 of myCollectionsList. performSaveProduct
     * later recognises this entry by that type.
     */
    private fun loadProducts() {
        viewModelScope.launch {
            myCollectionsRepository.getMyProducts().collect {

                when (it) {
                    is ApiResult.SuccessResult -> {
                        when (it.type) {
                            // A success result with no source type is ignored.
                            null -> {}
                            DataSource.Database -> {
                                val list = it.data?.items
                                // return@collect skips only this emission; the flow keeps being
                                // collected for later results.
                                if (list!!.isEmpty()) return@collect
                                val collection = MyCollectionDataItem()
                                myCollectionsRepository.cacheProducts(list)
                                collection.items = list as MutableList<MyProductDataItem>
                                collection.name =
                                    App.instance.context.getString(R.string.saved_collection_name)
                                collection.type = "no_collection"
                                // The database branch always inserts at index 0 without removing
                                // an existing synthetic entry. It is skipped when the network has
                                // reported no collections.
                                if (!isMyCollectionsEmpty)

                                    myCollectionsList.add(0, collection)
                            }

                            DataSource.Network -> {
                                val list = it.data?.items
                                if (list!!.isNotEmpty()) {
                                    val collection = MyCollectionDataItem()
                                    myCollectionsRepository.cacheProducts(list)
                                    collection.items = list as MutableList<MyProductDataItem>
                                    collection.name =
                                        App.instance.context.getString(R.string.saved_collection_name)
                                    collection.type = "no_collection"
                                    // Replacing rather than just inserting keeps a single
                                    // synthetic entry when an earlier database result already
                                    // added one.
                                    if (myCollectionsList.isNotEmpty() && myCollectionsList[0].type == "no_collection") {
                                        myCollectionsList.removeAt(0)
                                        myCollectionsList.add(0, collection)
                                    } else {
                                        myCollectionsList.add(0, collection)
                                    }
                                    _saveItemState.emit(
                                        SaveItemDataState(
                                            visibility = DialogVisibility.Show
                                        )
                                    )
                                } else {
                                    // With no saved products, a placeholder collection holding one
                                    // default product item is still inserted, so the saved entry
                                    // remains selectable.
                                    val productDataItem = MyProductDataItem()
                                    val collection = MyCollectionDataItem()
                                    collection.name =
                                        App.instance.context.getString(R.string.saved_collection_name)
                                    collection.type = "no_collection"
                                    collection.items = mutableListOf(productDataItem)
                                    if (myCollectionsList.isNotEmpty() && myCollectionsList[0].type == "no_collection") {
                                        myCollectionsList.removeAt(0)
                                    }
                                    myCollectionsList.add(0, collection)

                                    _saveItemState.emit(
                                        SaveItemDataState(
                                            visibility = DialogVisibility.Show
                                        )
                                    )
                                }
                            }
                        }
                    }
                    is ApiResult.ForbiddenResult, is ApiResult.NoContentResult -> {}
                    is ApiResult.ErrorResult -> {

                    }
                    is ApiResult.NoInternetResult -> {

                    }
                    is ApiResult.EmptyResult -> {

                    }
                }
            }
        }
    }

    /**
     * Runs only once the scroll position reaches the end of the loaded pages. Page 1 with position
     * 19 gives 20 >= 20, so page 2 is fetched. Page 2 then needs position 39 or more.
     */
    private fun performLoadNextPage() {
        if ((listScrollPosition + 1) >= (page * 20)) {
            viewModelScope.launch {
                // The page is advanced before the request and is rolled back on error or no
                // internet, but not on an empty result. An empty page is therefore skipped by the next call.
                page += 1
                // Announces the new page to observers before the request starts.
                _saveItemState.emit(SaveItemDataState(page, true, DialogVisibility.Show))


                myCollectionsRepository.getMyCollections(page = page).collect {
                    when (it) {
                        is ApiResult.SuccessResult -> {
                            val list = it.data?.list
                            // Results are appended after the existing entries, so the synthetic
                            // entry at index 0 stays in place.
                            myCollectionsList.addAll(list!!)
                            myCollectionsRepository.cacheCollections(list)
                            _saveItemState.emit(SaveItemDataState(page, visibility = DialogVisibility.Show))
                        }
                        is ApiResult.ForbiddenResult, is ApiResult.NoContentResult -> {}
                        is ApiResult.ErrorResult, is ApiResult.NoInternetResult -> {
                            // Restores the previous page number so the next scroll-triggered call
                            // asks for the same page again.
                            page -= 1
                            _saveItemState.emit(SaveItemDataState(page, visibility = DialogVisibility.Show))
                        }
                        is ApiResult.EmptyResult -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * The chosen path depends on the event's collectionType. A real collection is updated with its
     * full product id list; "no_collection" saves the product on its own.
     */
    private fun performSaveProduct(event: SaveProductEvent) {
        viewModelScope.launch {
            if (event.collectionType != "no_collection") {
                // The update request carries the whole list of product ids. The collection's
                // existing ids plus the new one are gathered as strings: items 4 and 7 with
                // product 9 give ["4", "7", "9"].
                val productsList = emptyList<String>().toMutableList()
                for (item in event.collection.items) {
                    productsList.add(item.id.toString())
                }
                productsList.add(event.productId.toString())
                // The name, description and id are copied from the event's collection, so only the
                // product list and lock flag are derived here. The user token is read from
                // AppPreferences at call time.
                addProductRepository.updateCollection(
                    UpdateCollectionRequest(
                        event.collection.name,
                        event.collection.description,
                        !(event.collection.isLocked?.let { it.isOne })!!,
                        productsList,
                        AppPreferences().userToken,
                        event.collection.id
                    )
                ).collect {
                    when (it) {
                        is ApiResult.SuccessResult -> {
                            // SaveItemDone tells observers the save finished; it carries no page
                            // or visibility.
                            _saveItemState.emit(SaveItemDone)
                        }
                        is ApiResult.ForbiddenResult, is ApiResult.NoContentResult -> {}
                        is ApiResult.ErrorResult -> {
                            // On failure the dialog state is re-emitted with the current page and
                            // visibility Show, so the dialog stays open for another attempt.
                            _saveItemState.emit(SaveItemDataState(page, visibility = DialogVisibility.Show))
                        }
                        is ApiResult.NoInternetResult -> {
                            _saveItemState.emit(SaveItemDataState(page, visibility = DialogVisibility.Show))
                        }
                        is ApiResult.EmptyResult -> {
                            // An empty result resets to the default state, which drops the current
                            // page number.
                            _saveItemState.emit(SaveItemDataState())
                        }
                    }
                }
            } else {
                // Saved products need only the product id as a string; no collection data is sent.
                addProductRepository.saveProduct(
                    SaveProductRequest(
                        event.productId.toString()
                    )
                ).collect {
                    when (it) {
                        is ApiResult.SuccessResult -> {
                            _saveItemState.emit(SaveItemDone)
                        }
                        is ApiResult.ForbiddenResult, is ApiResult.NoContentResult -> {}
                        is ApiResult.ErrorResult -> {
                            _saveItemState.emit(SaveItemDataState(page, visibility = DialogVisibility.Show))
                        }
                        is ApiResult.NoInternetResult -> {
                            _saveItemState.emit(SaveItemDataState(page, visibility = DialogVisibility.Show))
                        }
                        is ApiResult.EmptyResult -> {
                            _saveItemState.emit(SaveItemDataState())
                        }
                    }
                }

            }
        }
    }

    /**
     * Single entry point for UI events. Each event type maps to one private handler that launches
     * its own coroutine.
     */
    fun onEvent(event: SaveItemEvent) {
        when (event) {
            LoadNextPageEvent -> {
                performLoadNextPage()
            }
            is SaveProductEvent -> {
                performSaveProduct(event)
            }
        }
    }

}
