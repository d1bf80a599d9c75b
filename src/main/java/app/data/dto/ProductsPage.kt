/*
 * Gson model pairing product items with optional tags under the JSON keys items and tags.
 */
package app.data.dto

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductsPage(
    items: List<MyProductDataItem> = emptyList(),

    @Expose
    @SerializedName("tags")
    private val tags: List<Any>? = null,
) {
    @Expose
    @SerializedName("items")
    var items: List<MyProductDataItem> = items
        /**
         * Outside code can read items but cannot reassign it.
         */
        private set
}
