/*
 * Gson fills each field from the JSON key in its annotation, and every field defaults to null, so
 * a key the server leaves out stays null. Serializable lets a whole product go into a Bundle or a
 * saved state.
 */
package model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product as the screens preview it: found by its link, or taken from a collection, the feed
 * or the search. Serializable, so it can be handed from one screen to the next.
 */
data class ProductInfo(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("img") val img: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("shop_id") val offerId: Int? = null,
    @SerializedName("offer_name") val offerName: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("currency") val currency: String? = null
) : Serializable {
    // The same values under the other names callers read: the product's id, its picture and its name.
    val productId: Int? get() = id
    val product: Int? get() = id
    val imageUrl: String? get() = img
    /**
     * Never null: a product without a title gives the empty string.
     */
    val name: String get() = title ?: ""
}
