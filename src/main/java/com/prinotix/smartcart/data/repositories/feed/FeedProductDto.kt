/*
 * A Room row for one product of a cached collection. Properties without @ColumnInfo keep their own
 * names as columns. id is the server's id and not the key, so one product can sit in several rows,
 * once per collection. itemId 0 lets Room generate the key on insert.
 */
package com.prinotix.smartcart.data.repositories.feed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A product of a cached feed collection (table product_entity). collectionId holds the id of the
 * collection it was shown in, which is how ItemDao finds the products of one feed entry.
 */
@Entity(tableName = FeedProductDto.TABLE_NAME)
data class FeedProductDto(
    val country: String?,
    val img: String?,
    val link: String?,
    val rating: String?,
    val description: String?,
    @ColumnInfo(name = "created_at") val createdAt: String?,
    val title: String?,
    @ColumnInfo(name = "img_is_cropped") val imgIsCropped: Int?,
    @ColumnInfo(name = "updated_at") val updatedAt: String?,
    val price: Double?,
    @ColumnInfo(name = "parser_shop_id") val parserShopId: Int?,
    @ColumnInfo(name = "link_hash") val linkHash: String?,
    @ColumnInfo(name = "our_rating") val ourRating: String?,
    val currency: String?,
    val id: Int?,
    val brand: String?,
    @ColumnInfo(name = "seller_id") val sellerId: String?,
    @ColumnInfo(name = "parse_enable") val parseEnable: Int?,
    val images: String?,
    val characteristics: String?,
    @ColumnInfo(name = "offer_id") val offerId: Int?,
    @ColumnInfo(name = "offer_name") val offerName: String?,
    @ColumnInfo(name = "orders_count") val ordersCount: String?,
    @ColumnInfo(name = "metacommerce_id") val metacommerceId: String?,
    @ColumnInfo(name = "bad_link") val badLink: Int?,
    val category: String?,
    @ColumnInfo(name = "link_slug") val linkSlug: String?,
    @ColumnInfo(name = "reviews_count") val reviewsCount: String?,
    @ColumnInfo(name = "collection_id") val collectionId: Int?,
    @PrimaryKey(autoGenerate = true) val itemId: Long = 0
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy leave it out; copy() gives it
     * back as 0.
     */
    var userId: Int = 0

    companion object {
        const val TABLE_NAME = "product_entity"
    }
}
