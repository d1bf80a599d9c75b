/*
 * Holds one product record that Gson builds from JSON, binding each property to the key named in
 * its @SerializedName, and adds two helpers that turn the price and title into display text.
 */
package com.prinotix.smartcart.data.repositories.collections

import app.common.roundToDecimals
import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? take whatever runtime type Gson picks for the JSON value found there. The
 * shop_id key fills offerId, and defaults apply only to keys the JSON leaves out.
 */
data class UserProductData(
    @SerializedName("country") val country: String? = null,
    @SerializedName("img") val img: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("rating") val rating: Any? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("img_is_cropped") val imgIsCropped: Int? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("parser_shop_id") val parserShopId: Int? = null,
    @SerializedName("pivot") val pivot: Pivot? = null,
    @SerializedName("link_hash") val linkHash: String? = null,
    @SerializedName("our_rating") val ourRating: Any? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("brand") val brand: Any? = null,
    @SerializedName("seller_id") val sellerId: Any? = null,
    @SerializedName("parse_enable") val parseEnable: Int? = null,
    @SerializedName("images") val images: String? = null,
    @SerializedName("characteristics") val characteristics: Any? = null,
    @SerializedName("shop_id") val offerId: Int? = null,
    @SerializedName("offer_name") val offerName: String = "",
    @SerializedName("orders_count") val ordersCount: Any? = null,
    @SerializedName("metacommerce_id") val metacommerceId: String? = null,
    @SerializedName("bad_link") val badLink: Int? = null,
    @SerializedName("category") val category: Any? = null,
    @SerializedName("link_slug") val linkSlug: Any? = null,
    @SerializedName("reviews_count") val reviewsCount: Any? = null
) {
    // Price rounded to two decimals followed by the currency code
    fun getPriceWithCurrency(): String {
        // A null price or currency appears in the result as the literal word null, because string
        // templates format null that way; price 3.456 with currency EUR gives "3.46 EUR".
        return "${price?.roundToDecimals(2)} $currency"
    }

    // Gson may leave the title null despite the declared type
    fun getTitleOrEmpty(): String {
        // The elvis check runs at runtime, so callers get "" rather than null.
        return title ?: ""
    }
}
