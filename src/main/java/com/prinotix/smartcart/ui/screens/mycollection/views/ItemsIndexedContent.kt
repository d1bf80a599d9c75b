/*
 * Grid item content as a function object: it uses the index argument to look up a product in items
 * and renders it with MyCollectionProductItem, routing both click callbacks back to the
 * constructor's callbacks. The scope, composer and last int arguments are not read.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem

private class ItemsIndexedContent(
    private val items: List<MyProductDataItem>,
    private val onProductMenuClick: (MyProductDataItem, Int) -> Unit,
    private val onProductClick: (MyProductDataItem, String) -> Unit,
    private val myCollectionDataItem: MyCollectionDataItem
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        p1: LazyGridItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        // p2 must lie within 0 until items.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val item = items[p2]
        MyCollectionProductItem(
            product = item,
            menuClick = {
                onProductMenuClick(item, p2)
            },
            onProductClick = { productId ->
                onProductClick(
                    item,
                    myCollectionDataItem.type
                )
            }
        )
    }
}
