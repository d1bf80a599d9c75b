/*
 * Defines one Room table row for a product, with each field except itemId marked @Expose so a Gson
 * instance that filters on that annotation serializes them. The row ID is stored locally and never
 * sent. Rows are tied to a collection through collection_id and to a type through productType.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose

/**
 * The table name comes from the companion constant, so queries can use the same string.
 */
@Entity(MyProductDataEntity.TABLE_NAME)
data class MyProductDataEntity(

    @Expose val country: String?,
    @Expose val img: String?,
    @Expose val link: String?,
    @Expose val rating: String?,
    @Expose val description: String?,
    @Expose val createdAt: String?,
    @Expose val title: String? = null ,
    @Expose val imgIsCropped: Int?,
    @Expose val updatedAt: String?,
    @Expose val price: Double?,
    @Expose val parserShopId: Int?,
    @Expose val linkHash: String?,
    @Expose val ourRating:String?,
    @Expose val currency: String?,
    @Expose val id: Int?,
    @Expose val brand: String?,
    @Expose val sellerId: String?,
    @Expose val parseEnable: Int?,
    @Expose val images: String?,
    @Expose val characteristics: String?,
    @Expose val offerId: Int?,
    @Expose val offerName: String = "",
    @Expose val ordersCount: String?,
    @Expose val metacommerceId: String?,
    @Expose val badLink: Int?,
    @Expose val category: String?,
    @Expose val linkSlug: String?,
    @Expose val reviewsCount: Int?,
    @Expose @ColumnInfo(name = COLLECTION_ID) val collection_id: Int?,
    @Expose @ColumnInfo(name = PRODUCT_TYPE) var productType: String = "collection",
    @PrimaryKey(autoGenerate = true) val itemId:Long = 0
) {
    /**
     * Queries can reference these constants so their column names stay in step with the entity.
     */
    companion object {
        const val TABLE_NAME = "my_products_table"
        const val COLLECTION_ID = "collection_id"
        /**
         * Stored under a column name different from the property productType, whose default value
         * is "collection".
         */
        const val PRODUCT_TYPE = "my_product_type"
    }
}
