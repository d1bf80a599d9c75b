/*
 * Gson models of search result pages; products and collections each carry their own cursor for
 * paging, and the collections page is wrapped once more under collections_result.
 */
package com.prinotix.smartcart.data.repositories.search

import com.google.gson.annotations.SerializedName

/** One page of found products; a null cursor marks the last page. */
data class ItemsResult(
    @SerializedName("items") val items: List<SearchProduct> = emptyList(),
    @SerializedName("cursor") val cursor: String? = null
)

/** One page of found collections; a null cursor marks the last page. */
data class CollectionsResult(
    @SerializedName("collections") val collectionItems: List<SearchCollectionData> = emptyList(),
    @SerializedName("cursor") val cursor: String? = null
) {
    /**
     * An alias of collectionItems, the list under the JSON key collections.
     */
    val collections: List<SearchCollectionData> get() = collectionItems
}

/** The response of search_collections with sort=collections. */
data class SearchCollectionsPage(
    @SerializedName("collections_result") val collectionsResult: CollectionsResult? = null
)
