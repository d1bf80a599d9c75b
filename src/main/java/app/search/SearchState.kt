/*
 * Sealed set of search screen states. SearchInitial and SearchContent hide their fields behind
 * getters, while Results and Input expose properties and derived aliases. Every field has a
 * default, so a state can be built by naming only the values that differ. Input holds the same
 * kind of data as SearchContent under other names, with paginationExhausted in the place of
 * topBarEnterKey, both defaulting to "key1".
 */
package app.search

import com.prinotix.smartcart.data.repositories.search.SearchCollectionData
import com.prinotix.smartcart.data.repositories.search.SearchEntity
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import forms.validation.FormField

sealed class SearchState
{
    // preload defaults to true here but to false in SearchContent and Input, and page starts at 1.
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

    // The full product list, paging from page 1.
    class Results(
        val products: List<SearchProduct> = listOf(),
        val textFieldState: FormField = FormField(),
        val isLoading: Boolean = false,
        val page: Int = 1
    ) : SearchState()
    {
        /** The spinner row shows while the next page loads. */
        val hasMore: Boolean get() = isLoading
        /**
         * Returns this same instance, not a copy.
         */
        val data: Results get() = this
        /**
         * One past the current page, as text: page 3 gives "4".
         */
        val nextPage: String get() = (page + 1).toString()
    }

    // The query screen: history, or the found products and collections. isEmptyList and
    // errorSearch are independent flags, and nothing stops both being set.
    class Input(
        val products: List<SearchProduct> = listOf(),
        val collections: List<SearchCollectionData> = listOf(),
        val isLoading: Boolean = false,
        val textFieldState: FormField = FormField(),
        val isEmptyList: Boolean = false,
        val errorSearch: Boolean = false,
        val historyList: List<SearchEntity> = listOf(),
        val paginationExhausted: String = "key1",
        val preload: Boolean = false,
        val page: Int = 1,
        val isLoadingNextPage: Boolean = false
    ) : SearchState()
    {
        val history: List<SearchEntity> get() = historyList
        /**
         * The page number itself, so page 1 gives 1.
         */
        val listIndex: Int get() = page
        val isNothingFound: Boolean get() = isEmptyList
        val input: FormField get() = textFieldState
        /**
         * Reads the text of the FormField held by this state.
         */
        val query: String get() = textFieldState.text
        /**
         * Mirrors isLoadingNextPage and does not depend on the lists.
         */
        val showHeader: Boolean get() = isLoadingNextPage
    }

}
