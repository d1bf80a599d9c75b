/*
 * Runs a search screen: it holds one SearchState flow, routes each SearchAction by whether that
 * state is Input or Results, and calls SearchRepository for history, full search and paged
 * lookups. Products and collections are kept in two snapshot lists that grow in place. Each list
 * has its own scroll position, page number and preload flag. The UI reports scroll positions
 * through the update methods, then sends NextCollectionPage or NextProductPage, and a threshold
 * check decides whether the next page is requested. A new search resets both page counters, while
 * ClearSearch resets every paging field and reloads history.
 */
package com.prinotix.smartcart.ui.screens.search

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.search.SearchCollectionData
import com.prinotix.smartcart.data.repositories.search.SearchEntity
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import com.prinotix.smartcart.data.repositories.search.SearchRepository
import com.prinotix.smartcart.data.repositories.search.SearchRequest
import forms.validation.FormField
import app.search.SearchAction
import app.search.SearchState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * All repository work runs in viewModelScope, so pending searches and page loads are cancelled
 * when the ViewModel is cleared.
 */
class SearchViewModel constructor(
    private val searchRepository: SearchRepository
) : ViewModel() {

    /**
     * Starts as an empty Input. init replaces it with a history-carrying Input only when stored
     * history is non-empty.
     */
    private val _searchState: MutableStateFlow<SearchState> = MutableStateFlow(SearchState.Input())
    val searchState: StateFlow<SearchState>
        get() = _searchState

    /**
     * Backed by a Compose snapshot list that is mutated in place, so Compose readers see added
     * items through snapshot state even though the flow keeps holding the same list.
     */
    val productList = MutableStateFlow<MutableList<SearchProduct>>(mutableStateListOf())
    /**
     * Last index reported by the UI. It is read only by the product next-page threshold.
     */
    private var productListScrollPosition: Int = 0
    /**
     * 1-based number of the last product page requested. It is raised before a request and lowered
     * again if that request fails.
     */
    private var productPage: Int = 1
    /**
     * Cleared when a search or page comes back without a cursor. It blocks further product
     * requests until a new search or ClearSearch.
     */
    private var productPreload: Boolean = true

    /**
     * Collection counterpart of productList, filled by the search and by collection paging.
     */
    val collectionList = MutableStateFlow<MutableList<SearchCollectionData>>(mutableStateListOf())
    private var collectionListScrollPosition: Int = 0
    private var collectionPage: Int = 1
    private var collectionPreload: Boolean = true

    init {
        viewModelScope.launch {
            val history = searchRepository.getSearchHistory()
            if (history.isNotEmpty()) {
                _searchState.emit(
                    SearchState.Input(
                        historyList = history
                    )
                )
            }
        }
    }


    /**
     * Only stores the value. Nothing is emitted until a NextProductPage event reads it.
     */
    fun updateProductListScrollPosition(newPosition: Int) {
        productListScrollPosition = newPosition
    }

    /**
     * Only stores the value. Nothing is emitted until a NextCollectionPage event reads it.
     */
    fun updateCollectionListScrollPosition(newPosition: Int) {
        collectionListScrollPosition = newPosition
    }

    fun getCollectionPage(): Int = collectionPage

    /**
     * Besides outside callers, the search, paging and clear paths all change the collection page
     * through this setter.
     */
    fun setCollectionPage(page: Int) {
        collectionPage = page
    }

    fun setCollectionPreload(preload: Boolean) {
        collectionPreload = preload
    }

    /**
     * The action set depends on the state kind: an event sent in the wrong state is dropped. For
     * example, NextProductPage while in Input does nothing.
     */
    fun dispatchEvent(event: SearchAction) {
        when (val currentState = _searchState.value) {
            is SearchState.Input -> {
                dispatchCollectionState(event, currentState)
            }
            is SearchState.Results -> {
                dispatchProductState(event, currentState)
            }
            else -> {}
        }
    }

    /**
     * Despite its name, this handles all Input-state actions: search, history edits, collection
     * paging, show-all and clear.
     */
    private fun dispatchCollectionState(
        event: SearchAction,
        currentState: SearchState.Input
    ) {
        when (event) {
            is SearchAction.ValueSearch -> {
                performValueSearch(event = event)
            }
            SearchAction.DeleteSearchHistory -> {
                performDeleteSearchHistory()
            }
            is SearchAction.DeleteHistoryItem -> {
                performDeleteHistoryItem(event.entity)
            }
            SearchAction.NextCollectionPage -> {
                onNextCollectionPageLoad(event, currentState)
            }
            is SearchAction.ShowAllProducts -> {
                performShowAllProducts(currentState)
            }
            SearchAction.ClearSearch -> {
                performClearSearch()
            }
            else -> {}
        }
    }

    /**
     * Only product paging and closing the full product view are honoured while in Results.
     */
    private fun dispatchProductState(
        event: SearchAction,
        currentState: SearchState.Results
    ) {
        when (event) {
            is SearchAction.NextProductPage -> {
                onNextProductPageLoad(event, currentState)
            }
            is SearchAction.CloseAllProducts -> {
                performCloseAllProducts(currentState)
            }
            else -> {}
        }
    }

    /**
     * An empty query emits a blank Input without saving anything. A non-empty query is saved to
     * history before searchAll is collected.
     */
    private fun performValueSearch(event: SearchAction.ValueSearch) {
        viewModelScope.launch {
            // A fresh FormField per search. Its text is later read back as the query for
            // collection and product page requests.
            val textFieldState = FormField()
            if (event.query.isNotEmpty()) {
                textFieldState.text = event.query
                searchRepository.saveSearch(
                    SearchEntity(
                        search = event.query
                    )
                )
                searchRepository.searchAll(
                    SearchRequest(query = event.query)
                ).collect {
                    when (it) {
                        is ApiResult.SuccessResult -> {
                            // The previous search's results go, found or not.
                            productList.value.clear()
                            collectionList.value.clear()
                            if (it.data?.countResults == 0) {
                                _searchState.emit(
                                    SearchState.Input(
                                        isEmptyList = true
                                    )
                                )
                                // Ends handling of this emission only. The searchAll flow keeps
                                // being collected.
                                return@collect
                            }
                            val products = it.data?.itemsResult?.items
                            val collections = it.data?.collectionsResult?.collections
                            val cursor = it.data?.itemsResult?.cursor
                            // Product paging is enabled only if the first page came with a
                            // non-null, non-empty cursor. Collection preload, by contrast, is
                            // forced on.
                            productPreload = !cursor.isNullOrEmpty()

                            // The new items replace the previous search's in the same snapshot
                            // lists; the StateFlow value keeps the same list instance.
                            productPage = 1
                            // Scroll positions are not reset here; only performClearSearch zeroes
                            // them.
                            setCollectionPage(1)
                            setCollectionPreload(true)
                            productList.value.addAll(products!!)
                            collectionList.value.addAll(collections!!)
                            _searchState.emit(
                                SearchState.Input(
                                    products,
                                    collections,
                                    textFieldState = textFieldState,
                                    paginationExhausted = "key2"
                                )
                            )
                        }
                        is ApiResult.EmptyResult -> {
                            // In a full search, EmptyResult is shown as loading, unlike the paging
                            // paths where it is ignored.
                            _searchState.emit(
                                SearchState.Input(isLoading = true)
                            )

                        }
                        is ApiResult.ErrorResult -> {
                            // The error state carries neither products nor the query text.
                            _searchState.emit(
                                SearchState.Input(
                                    errorSearch = true
                                )
                            )

                        }
                        else -> {}
                    }
                }
            }else {
                _searchState.emit(
                    SearchState.Input()
                )
            }
        }
    }

    /**
     * Switches to Results with the current products and query. productList and productPage are
     * left untouched, so product paging continues from where it stood.
     */
    private fun performShowAllProducts(state: SearchState.Input) {
        viewModelScope.launch {
            _searchState.emit(
                SearchState.Results(
                    products = state.products, textFieldState = state.textFieldState
                )
            )
        }
    }

    private fun onNextCollectionPageLoad(
        event: SearchAction,
        state: SearchState.Input
    ) {
        Log.e("collectionListScroll", collectionListScrollPosition.toString())
        Log.e("collectionPage", collectionPage.toString())
        Log.e("collectionPreload", collectionPreload.toString())
        // Requests a page when the reported index reaches the end of the pages already loaded.
        // With 15 per page on page 1, index 14 gives 15 >= 15 and requests page 2, while index 13
        // does not. After page 2, index 29 is needed.
        if ((collectionListScrollPosition + 1) >= (collectionPage * COLLECTION_PAGE_SIZE) && collectionPreload) {
            viewModelScope.launch {
                // viewModelScope starts on the main dispatcher immediately. When dispatchEvent is
                // called from the main thread, the page is raised before it returns, so a repeated
                // event at the same index fails the threshold.
                setCollectionPage(getCollectionPage() + 1)
                // Collections are not passed in this state; collection items are carried only by
                // collectionList.
                _searchState.emit(
                    SearchState.Input(
                        state.products,
                        textFieldState = state.textFieldState,
                        isLoadingNextPage = true,
                        page = getCollectionPage()
                    )
                )
                searchRepository.searchCollections(
                    query = SearchRequest(
                        query = state.textFieldState.text
                    ),
                    page = getCollectionPage()
                ).collect {
                    when (it) {
                        is ApiResult.ErrorResult -> {
                            // Rolls the page back, so the next threshold hit asks for the same
                            // page again.
                            setCollectionPage(getCollectionPage() - 1)
                            _searchState.emit(
                                SearchState.Input(
                                    products = state.products,
                                    textFieldState = state.textFieldState,
                                    isLoadingNextPage = false,
                                    page = getCollectionPage()
                                )
                            )
                        }
                        is ApiResult.EmptyResult -> {}
                        is ApiResult.SuccessResult -> {
                            val collectionsResult = it.data?.collectionsResult
                            // A null cursor marks the last collection page. Its items are still
                            // appended, and preload is switched off so the scroll threshold stops
                            // sending requests.
                            collectionList.value.addAll(collectionsResult?.collectionItems.orEmpty())
                            // Both branches emit the same state. The only difference is whether
                            // preload stays on.
                            if (collectionsResult?.cursor != null) {
                                _searchState.emit(
                                    SearchState.Input(
                                        products = state.products,
                                        textFieldState = state.textFieldState,
                                        isLoadingNextPage = false,
                                        page = getCollectionPage()
                                    )
                                )
                            } else {
                                setCollectionPreload(false)
                                _searchState.emit(
                                    SearchState.Input(
                                        products = state.products,
                                        textFieldState = state.textFieldState,
                                        isLoadingNextPage = false,
                                        page = getCollectionPage()
                                    )
                                )
                            }
                        }
                        else -> {}
                    }

                }
            }
        }
    }

    private fun onNextProductPageLoad(
        event: SearchAction.NextProductPage,
        state: SearchState.Results
    ) {
        // Same rule with 30 per page: on page 1, index 29 gives 30 >= 30 and requests page 2. From
        // then on, index 59 is needed for page 3.
        if ((productListScrollPosition + 1) >= (productPage * PRODUCT_PAGE_SIZE) && productPreload) {
            viewModelScope.launch {
                productPage += 1
                // The fourth positional argument is the page, already raised, so the loading state
                // shows the page being fetched.
                _searchState.emit(
                    SearchState.Results(
                        state.products,
                        textFieldState = state.textFieldState,
                        isLoading = true,
                        productPage
                    )
                )
                searchRepository.searchProducts(
                    query = SearchRequest(
                        query = state.textFieldState.text
                    ),
                    page = productPage
                ).collect {
                    when (it) {
                        is ApiResult.ErrorResult -> {
                            // Rolls the page back so the same page is requested again on the next
                            // threshold hit.
                            productPage -= 1
                            _searchState.emit(
                                SearchState.Results(
                                    products = state.products,
                                    isLoading = false,
                                    textFieldState = state.textFieldState,
                                    page = productPage
                                )
                            )
                        }
                        is ApiResult.EmptyResult -> {}
                        is ApiResult.SuccessResult -> {
                            val itemsResult = it.data?.itemsResult
                            // A null cursor marks the last product page. Its items are still
                            // appended, and productPreload is cleared so no further pages are
                            // requested.
                            productList.value.addAll(itemsResult?.items.orEmpty())
                            // Both branches emit the same state; only productPreload differs.
                            if (itemsResult?.cursor != null) {
                                _searchState.emit(
                                    SearchState.Results(
                                        products = state.products,
                                        isLoading = false,
                                        textFieldState = state.textFieldState,
                                        page = productPage
                                    )
                                )
                            } else {
                                productPreload = false
                                _searchState.emit(
                                    SearchState.Results(
                                        products = state.products,
                                        isLoading = false,
                                        textFieldState = state.textFieldState,
                                        page = productPage
                                    )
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
     * Returns every paging field to its initial value, then reloads history into a fresh Input.
     */
    private fun performClearSearch() {
        viewModelScope.launch {
            collectionList.value.clear()
            productList.value.clear()
            productListScrollPosition = 0
            productPage = 1
            productPreload = true
            collectionListScrollPosition = 0
            setCollectionPage(1)
            setCollectionPreload(true)
            val historyList = searchRepository.getSearchHistory()
            _searchState.emit(
                SearchState.Input(
                    historyList = historyList
                )
            )
        }
    }

    /**
     * Returns to Input with the products and query but no collections in the state. productPage
     * and productPreload are kept.
     */
    private fun performCloseAllProducts(state: SearchState.Results) {
        viewModelScope.launch {
            _searchState.emit(
                SearchState.Input(
                    products = state.products,
                    textFieldState = state.textFieldState
                )
            )
        }
    }

    /**
     * History is reloaded once per emission of the delete flow, and each reload replaces the state
     * with a history-only Input.
     */
    private fun performDeleteHistoryItem(searchEntity: SearchEntity) {
        viewModelScope.launch {
            searchRepository.deleteSearchItem(searchEntity).collect {
                val historyList = searchRepository.getSearchHistory()
                _searchState.emit(
                    SearchState.Input(
                        historyList = historyList
                    )
                )
            }
        }
    }

    /**
     * Each emission of the clear flow emits a blank Input, which also drops any results and query
     * shown.
     */
    private fun performDeleteSearchHistory() {
        viewModelScope.launch {
            searchRepository.clearSearchHistory().collect {
                _searchState.emit(
                    SearchState.Input()
                )
            }
        }
    }

    companion object {
        /**
         * These sizes are used only by the next-page thresholds. Page n counts as fully scrolled
         * once the reported index reaches n times the size, minus one.
         */
        private const val COLLECTION_PAGE_SIZE = 15
        private const val PRODUCT_PAGE_SIZE = 30
    }
}
