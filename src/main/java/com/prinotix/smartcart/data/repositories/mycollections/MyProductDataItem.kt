/*
 * Holds one product entry from a collection response, mapped from JSON by Gson through the
 * @SerializedName keys. Every constructor property has a default, so an instance can be built from
 * any subset of fields. The derived getters build display strings from these fields on each read.
 * deletePosition is the only public mutable field and can be set after construction.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import app.common.roundToDecimals
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The serialized key "shop_id" fills offerId. Equality and hashing cover every constructor
 * property, including the private aff_link and productType. productType defaults to "collection"
 * unless a caller passes another value.
 */
data class MyProductDataItem(
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("rating")
    val rating: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("img_is_cropped")
    val imgIsCropped: Int? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("parser_shop_id")
    val parserShopId: Int? = null,
    @SerializedName("pivot")
    val pivot: Pivot? = null,
    @SerializedName("link_hash")
    val linkHash: String? = null,
    @SerializedName("our_rating")
    val ourRating: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("brand")
    val brand: String? = null,
    @SerializedName("seller_id")
    val sellerId: String? = null,
    @SerializedName("parse_enable")
    val parseEnable: Int? = null,
    @SerializedName("images")
    val images: String? = null,
    @SerializedName("characteristics")
    val characteristics: String? = null,
    @SerializedName("shop_id")
    val offerId: Int? = null,
    @SerializedName("offer_name")
    val offerName: String = "",
    @SerializedName("orders_count")
    val ordersCount: String? = null,
    @SerializedName("metacommerce_id")
    val metacommerceId: String? = null,
    @SerializedName("bad_link")
    val badLink: Int? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("link_slug")
    val linkSlug: String? = null,
    @SerializedName("reviews_count")
    val reviewsCount: Int? = null,
    @Expose
    @SerializedName("aff_link")
    private var aff_link: String? = null,
    private val productType: String = "collection"
) {
    // Recomputed on each access rather than stored.
    val priceWithCurrency: String
        get() {
            val priceValue = this.price?.roundToDecimals(2)
            // A null price or currency is interpolated as the text "null", so price null with
            // currency "USD" yields "null USD".
            return "$priceValue ${this.currency}"
        }
    // Returns "" when title is null, so callers can use it without null checks.
    val titleOrEmpty: String get() = title ?: ""
    val offerNameOrEmpty: String get() = offerName ?: ""

    // Not part of equals/hashCode: kept outside the primary constructor
    var deletePosition = 0

}
