package app.data.dto

import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import f8.a_2
import f8.c_2

class ProductsPage(
    items: List<MyProductDataItem> = emptyList(),

    @a_2
    @c_2("tags")
    private val tags: List<Any>? = null,
) {
    @a_2
    @c_2("items")
    var items: List<MyProductDataItem> = items
        private set
}
