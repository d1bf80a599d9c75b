/*
 * A Gson model of one found product; the JSON key shop_id is read into offerId.
 */
package com.prinotix.smartcart.data.repositories.search

import app.common.roundToDecimals
import com.google.gson.annotations.SerializedName

/**
 * A product found by the search (items_result.items); every field has a default, so SearchProduct()
 * is an empty product.
 */
data class SearchProduct(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("img") val img: String? = null,
    @SerializedName("images") val images: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("shop_id") val offerId: Int? = null,
    @SerializedName("parser_shop_id") val parserShopId: Int? = null,
    @SerializedName("country") val country: String? = null
) {
    /**
     * A read-only alias of img.
     */
    val imageUrl: String? get() = img

    /**
     * Joins the rounded price, a space and the currency; a null currency leaves the price followed
     * by a trailing space.
     */
    fun formatPrice(): String = price?.roundToDecimals(2).toString() + " " + (currency ?: "")
}
