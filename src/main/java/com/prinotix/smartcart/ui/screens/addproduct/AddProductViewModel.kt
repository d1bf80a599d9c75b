/*
 * Turns user events from the add-product screen into AddProductState values published through a
 * StateFlow. dispatchEvent picks a handler by the current state, so the same event can be acted on
 * or ignored depending on whether the screen is Idle or showing Content. A product link is sent to
 * the repository, and each ApiResult it emits becomes a new state: success shows the dialog with
 * product data, empty shows loading, and a recognised error shows the description with the link.
 * Every state change is emitted from a coroutine in viewModelScope.
 */
package com.prinotix.smartcart.ui.screens.addproduct

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.parseAnswerJson
import com.prinotix.smartcart.common.network.ApiResult
import productinfo.ProductInfoRequest
import app.ui.product.AddProductState
import app.ui.product.DialogVisibility
import app.ui.product.ProductEvent
import com.prinotix.smartcart.data.repositories.addproduct.AddProductRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AddProductViewModel(
    private val addProductRepository: AddProductRepository
) : ViewModel() {
    private val _addProductState = MutableStateFlow<AddProductState>(AddProductState.Idle)
    val addProductState: StateFlow<AddProductState> = _addProductState
    /**
     * Events the current state's handler does not match are dropped silently; for example, Cancel
     * while Idle changes nothing.
     */
    fun dispatchEvent(event: ProductEvent) = when (val state = _addProductState.value) {
        is AddProductState.Idle -> handleIdleEvent(state, event)
        is AddProductState.Content -> handleContentEvent(state, event)
    }

    /**
     * Only a parsed error whose code equals "purchase_is_not_found" changes state; any other code,
     * a null message or a null parse result leaves the state as it is. A null link becomes an
     * empty productLink.
     */
    private fun parseError(message: String?, link: String?) {
        message?.parseAnswerJson()?.let {
            if (it.code == "purchase_is_not_found") {
                viewModelScope.launch {
                    _addProductState.emit(
                        AddProductState.Content(
                            DialogVisibility.Empty,
                            showDescription = true,
                            key = "error",
                            productLink = link ?: ""
                        )
                    )
                }
            }
        }
    }

    private fun handleContentEvent(state: AddProductState.Content, event: ProductEvent) {
        if (event == ProductEvent.Cancel) {
            performCancelAddProduct()
        } else if (event is ProductEvent.GetProductInfo) {
            performGetProductInfo(event)
        }
    }

    private fun handleIdleEvent(state: AddProductState.Idle, event: ProductEvent) {
        if (event == ProductEvent.OpenAppProduct) {
            performOpenAppProduct()
        } else if (event is ProductEvent.GetProductInfo) {
            performGetProductInfo(event)
        }
    }

    /**
     * After returning to Idle, only OpenAppProduct or GetProductInfo are acted on.
     */
    private fun performCancelAddProduct() {
        viewModelScope.launch {
            _addProductState.emit(
                AddProductState.Idle
            )
        }
    }

    private fun performGetProductInfo(event: ProductEvent.GetProductInfo) {
        viewModelScope.launch {
            // collect handles every result the flow emits, so one request can move the state
            // through loading and then content.
            addProductRepository.getProductInfo(ProductInfoRequest(event.link)).collect {
                when (it) {
                    is ApiResult.ErrorResult -> parseError(it.message, event.link)
                    is ApiResult.SuccessResult -> {
                        // A success result must carry productInfo, because the non-null assertion
                        // throws otherwise.
                        val productInfo = it.data?.productInfo!!
                        // Ratings and reviews are always shown in the same fixed accent color
                        val ratingsColor = Color(0xFF87BE1E)
                        val reviewsColor = Color(0xFF87BE1E)
                        _addProductState.emit(
                            AddProductState.Content(
                                DialogVisibility.Show,
                                productInfo,
                                ratingsColor,
                                reviewsColor,
                                false,
                                productLink = event.link
                            )
                        )
                    }

                    is ApiResult.EmptyResult -> {
                        // EmptyResult shows the loading dialog, while NoInternetResult and any
                        // other result leave the state unchanged.
                        performLoading()
                    }

                    is ApiResult.NoInternetResult -> {

                    }

                    else -> {}
                }
            }
        }
    }

    private fun performLoading() {
        viewModelScope.launch {
            _addProductState.emit(
                AddProductState.Content(DialogVisibility.Loading)
            )
        }
    }

    /**
     * Entering Content with its default arguments makes Cancel available to dispatchEvent.
     */
    private fun performOpenAppProduct() {
        viewModelScope.launch {
            _addProductState.emit(
                AddProductState.Content()
            )
        }
    }
}
