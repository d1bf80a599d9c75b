/*
 * Caches collections and their products locally through two DAOs. Both insert methods delete the
 * matching stored rows before writing, so each call replaces the stored data rather than adding to
 * it. The read methods turn stored rows back into data items and attach each collection's products
 * by looking them up with its id.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import app.common.toMyCollectionDtos
import app.common.toMyCollectionItemDtos
import app.common.toMyCollectionItemModels
import app.common.toMyCollectionModels

class MyCollectionDatabase(
    private val myCollectionDao: MyCollectionDao,
    private val myProductDao: CollectionItemDao
) {

    suspend fun getMyCollectionDaoList(): MutableList<MyCollectionDataItem> {
        val collectionModels = myCollectionDao.getAll().toMyCollectionItemDtos().toMutableList()
        // This runs one extra query per collection, so five collections cost six DAO calls in all.
        collectionModels.forEach { model ->
            val collectionItems =
                myProductDao.getItemsByCollectionId(model.id.toString())
            model.items =
                collectionItems.toMyCollectionDtos() as MutableList<MyProductDataItem>
        }
        return collectionModels
    }

    suspend fun getMyProductsNoCollection(id: String): MutableList<MyProductDataItem> {
        return myProductDao.getItemsByCollectionIdSorted(id).toMyCollectionDtos().toMutableList()
    }

    suspend fun insertMyCollectionList(myCollectionDataList: List<MyCollectionDataItem>) {
        // Deleting first leaves only the given list stored once the call finishes.
        myCollectionDao.deleteAll()
        myProductDao.deleteItemsByCollectionId("collection") //Deletes products inside the collection while deleting the collection itself
        myCollectionDataList.toMyCollectionItemModels().let {
            myCollectionDao.insertAll(
                it
            )
        }
        // Products are inserted after their collections, each tagged "collection", which is the
        // same key cleared above.
        myCollectionDataList.forEach { collection ->
            collection.items.toMyCollectionModels(
                "collection"
            ).let { myProductDao.insertAll(it) }
        }
    }

    suspend fun insertMyProducts(myProducts: List<MyProductDataItem>) {
        // Only rows tagged "no_collection" are replaced; products stored under "collection" are
        // left as they are.
        myProductDao.deleteItemsByCollectionId("no_collection")
        myProducts.toMyCollectionModels("no_collection").let {
            myProductDao.insertAll(
                it
            )
        }
    }
}
