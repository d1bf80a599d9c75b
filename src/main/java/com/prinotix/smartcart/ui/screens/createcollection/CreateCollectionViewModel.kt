/*
 * Backs a screen that gathers products from links into a collection and then submits it. The UI
 * sends events to sendEvent, which routes each one to a handler. Adding a link fetches product
 * info through the repository, and the result collector appends it to productList unless an entry
 * with the same id is already there. Each outcome emits a new CreateCollectionUiState into the
 * flow the screen observes. Ready sends the collected product ids with title, description and open
 * flag to createCollection, and success moves the screen to a state carrying the title.
 */
package com.prinotix.smartcart.ui.screens.createcollection

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import collection.CreateCollectionRequest
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.ApiResult.EmptyResult
import com.prinotix.smartcart.common.network.ApiResult.ErrorResult
import com.prinotix.smartcart.common.network.ApiResult.NoInternetResult
import com.prinotix.smartcart.common.network.ApiResult.SuccessResult
import com.prinotix.smartcart.data.repositories.addproduct.AddProductRepository
import ui.state.CreateCollectionEvent
import ui.state.CreateCollectionUiState
import app.ui.product.DialogVisibility
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import model.ProductInfo
import productinfo.ProductInfoRequest
import productinfo.ProductInfoResponse

class CreateCollectionViewModel(
    private val addProductRepository: AddProductRepository,
) : ViewModel() {

    /**
     * The screen starts in a content state that shows the link field's description.
     */
    private val _createCollectionState = MutableStateFlow<CreateCollectionUiState>(
        CreateCollectionUiState.ContentState(showDescription = true)
    )

    /**
     * Exposes the same flow object as the private field, typed as MutableStateFlow rather than a
     * read-only StateFlow.
     */
    val createCollectionState: MutableStateFlow<CreateCollectionUiState> = _createCollectionState

    /**
     * A Compose snapshot list, so readers recompose when handlers add or remove items directly;
     * list changes are not carried inside the UI state.
     */
    val productList: MutableList<ProductInfo> = mutableStateListOf()

    /**
     * Entries with a null id never match, so they cannot block a new product from
     * being added.
     */
    private fun isProductInList(id: Int): Boolean {
        // Linear scan that returns on the first match; with ids [3, null, 7], id 7 gives true at
        // the third entry and id 5 gives false.
        productList.forEach { product ->
            product?.id?.let {
                if (id == it) return true
            }
        }
        return false
    }

    fun sendEvent(event: CreateCollectionEvent) {
        when (event) {
            is CreateCollectionEvent.AddProductClick -> performAddProduct(event)
            is CreateCollectionEvent.ItemRemoveClick -> performItemRemove(event)
            // Object events without data are matched by equality instead of a type check.
            CreateCollectionEvent.NextClick -> performNextClick()
            CreateCollectionEvent.CancelClick -> performCancelClick()
            is CreateCollectionEvent.ReadyClick -> performReadyClick(event)
            is CreateCollectionEvent.ProductLoaded -> performProductLoaded(event)
            CreateCollectionEvent.SnackErrorClose -> performCLoseSnackError()
        }
    }

    private fun performAddProduct(event: CreateCollectionEvent.AddProductClick) {
        // Each click launches its own coroutine, so repeated clicks run separate fetches, each
        // with its own collector.
        viewModelScope.launch {
            val request = ProductInfoRequest(
                url = event.link,
            )
            addProductRepository.getProductInfo(startTrackRequest = request)
                .collect(AddProductResultCollector())
        }
    }

    private inner class AddProductResultCollector :
        FlowCollector<ApiResult<ProductInfoResponse>?> {
        /**
         * A null result or any other result type falls to the empty else branch and leaves the
         * state unchanged.
         */
        override suspend fun emit(apiResult: ApiResult<ProductInfoResponse>?) {
            when (apiResult) {
                is ErrorResult -> {
                    // Error and no-internet produce the same state: the description is shown
                    // again, with key "error".
                    _createCollectionState.emit(
                        CreateCollectionUiState.ContentState(
                            showDescription = true,
                            key = "error",
                        )
                    )
                }

                is EmptyResult -> {
                    // EmptyResult is shown as the loading phase of the request.
                    _createCollectionState.emit(
                        CreateCollectionUiState.ContentState(
                            isLoading = true,
                        )
                    )
                }

                is NoInternetResult -> _createCollectionState.emit(
                    CreateCollectionUiState.ContentState(
                        showDescription = true,
                        key = "error",
                    )
                )

                is SuccessResult -> {
                    val product = apiResult.data?.productInfo
                    // Requires the success payload to carry a product with a non-null id;
                    // otherwise !! throws inside the collecting coroutine.
                    if (isProductInList(product?.id!!)) {
                        _createCollectionState.emit(
                            CreateCollectionUiState.ContentState(
                                showErrorSnack = true,
                            )
                        )
                    } else {
                        // Added only after the duplicate check, so this path never adds an id
                        // twice; performProductLoaded adds without that check.
                        productList.add(product)
                        _createCollectionState.emit(
                            CreateCollectionUiState.ContentState(
                                key = "update",
                            )
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Closing the snack and cancelling both reset to a default ContentState.
     */
    private fun performCLoseSnackError() {
        viewModelScope.launch {
            _createCollectionState.emit(CreateCollectionUiState.ContentState())
        }
    }

    private fun performCancelClick() {
        viewModelScope.launch {
            _createCollectionState.emit(CreateCollectionUiState.ContentState())
        }
    }

    private fun performProductLoaded(event: CreateCollectionEvent.ProductLoaded) {
        // A null product is ignored, and a non-null one is appended even if its id is already in
        // the list.
        event.productInfo?.let { productList.add(it) }
    }

    private fun performItemRemove(event: CreateCollectionEvent.ItemRemoveClick) {
        viewModelScope.launch {
            // The position must lie in 0 until productList.size, or removeAt throws
            // IndexOutOfBoundsException.
            productList.removeAt(event.position)
        }
    }

    private fun performNextClick() {
        viewModelScope.launch {
            // Carries the current count, so three collected products give ItemCountState(3).
            _createCollectionState.emit(CreateCollectionUiState.ItemCountState(productList.size))
        }
    }

    private fun performReadyClick(event: CreateCollectionEvent.ReadyClick) {
        viewModelScope.launch {
            val itemsId = emptyList<String>().toMutableList()
            // Ids become strings, so ids 4 and 9 give ["4", "9"], and a null id becomes "null".
            productList.forEach { itemsId.add(it?.id.toString()) }
            // The user id is read from a new AppPreferences instance at submit time.
            val request = CreateCollectionRequest(
                title = event.title,
                description = event.desc,
                status = event.isOpen,
                products = itemsId,
                userId = AppPreferences().userToken
            )
            addProductRepository.createCollection(createCollectionRequest = request)
                .collect(ReadyClickResultCollector(event))
        }
    }

    private inner class ReadyClickResultCollector(
        private val event: CreateCollectionEvent.ReadyClick
    ) :
        FlowCollector<ApiResult<Any?>?> {
        /**
         * Each branch launches another coroutine in viewModelScope, so emit returns before the new
         * state is set; error and no-internet both return to the item count with the current list
         * size.
         */
        override suspend fun emit(apiResult: ApiResult<Any?>?) {
            when (apiResult) {
                is ErrorResult -> {
                    viewModelScope.launch {
                        _createCollectionState.emit(CreateCollectionUiState.ItemCountState(productList.size))
                    }
                }

                is EmptyResult -> {
                    viewModelScope.launch {
                        // The loading dialog state is built without a count.
                        _createCollectionState.emit(
                            CreateCollectionUiState.ItemCountState(
                                visibility = DialogVisibility.Loading
                            )
                        )
                    }
                }

                is NoInternetResult -> {
                    viewModelScope.launch {
                        _createCollectionState.emit(CreateCollectionUiState.ItemCountState(productList.size))
                    }
                }

                is SuccessResult -> {
                    viewModelScope.launch {
                        // The title comes from the ReadyClick event this collector was created
                        // with.
                        _createCollectionState.emit(
                            CreateCollectionUiState.ProductRemovedState(
                                event.title
                            )
                        )
                    }
                }

                else -> {
                }
            }
        }
    }
}
