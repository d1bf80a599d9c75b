/*
 * Stores feed collections and their products through two DAOs; reading reattaches to each
 * collection the products stored under its id, and writing replaces every stored row.
 */
package com.prinotix.smartcart.data.repositories.feed

import app.common.toFeedCollectionDtos
import app.common.toFeedCollectionModels
import app.common.toFeedProductDtos
import app.common.toFeedProductModels

class FeedDatabase(
    private val feedDao: FeedDao,
    private val productDao: ItemDao
) {
    suspend fun getFeedDaoList(): List<FeedDataItem> {
        val result = feedDao.getAll().toFeedCollectionModels()
        for (item in result) {
            val products = productDao
                .getItems(item.id.toString())
                .toFeedProductModels()
                .toMutableList()
            item.items = products
        }
        return result
    }

    suspend fun insertFeedList(list: List<FeedDataItem>) {
        // Clearing both tables first makes the insert a full replacement, not a merge.
        feedDao.deleteAll()
        productDao.deleteItems()
        feedDao.insertAll(list.toFeedCollectionDtos())
        for (it in list) {
            // A null collection id throws here.
            val products = it.items.toFeedProductDtos(it.id!!)
            productDao.insertItems(products)
        }
    }
}
