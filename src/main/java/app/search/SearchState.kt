package app.search

import com.prinotix.smartcart.data.repositories.search.SearchCollectionData
import com.prinotix.smartcart.data.repositories.search.SearchEntity
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import forms.validation.FormField

/**
 * Both states are immutable with private fields behind getters, so every update builds a new
 * instance.
 */
sealed class SearchState
{
    // The first screen starts with preload on and paging from page 1.
    class SearchInitial(
        private val searchProductList: List<SearchProduct> = listOf(),
        private val textFieldState: FormField = FormField(),
        private val isLoading: Boolean = false,
        private val page: Int = 1,
        private val preload: Boolean = true
    ) : SearchState()
    {
        fun getSearchProductList() = searchProductList
        fun getTextFieldState() = textFieldState
        fun isLoading() = isLoading
        fun getPage() = page
        fun getPreload() = preload
    }

    // Unlike SearchInitial, preload defaults to false here. noResult and serverError are
    // independent flags, and nothing stops both being set.
    class SearchContent(
        private val searchProductList: List<SearchProduct> = listOf(),
        private val searchCollectionList: List<SearchCollectionData> = listOf(),
        private val isLoading: Boolean = false,
        private val textFieldState: FormField = FormField(),
        private val noResult: Boolean = false,
        private val serverError: Boolean = false,
        private val historyList: List<SearchEntity> = listOf(),
        private val topBarEnterKey: String = "key1",
        private val preload: Boolean = false,
        private val page: Int = 1
    ) : SearchState()
    {
        fun getSearchProductList() = searchProductList
        fun isLoading() = isLoading
        fun getTextFieldState() = textFieldState
        fun getNoResult() = noResult
        fun getServerError() = serverError
        fun getHistoryList() = historyList
        fun getTopBarEnterKey() = topBarEnterKey
        fun getPreload() = preload
        fun getPage() = page
    }


}
