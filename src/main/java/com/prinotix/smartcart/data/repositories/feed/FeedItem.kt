/*
 * Models one product entry of a feed: Gson fills it from server JSON, and it can be passed between
 * Android components as a Parcelable. Gson maps each SerializedName key onto a constructor
 * property. writeToParcel and CREATOR.createFromParcel copy those same properties in one fixed
 * order, so the two must always change together. Nullable Int, Double and Pivot values travel
 * behind a 0 or 1 presence flag, while strings are written directly. Small helpers turn price,
 * title, offer name and image text into display strings and check ownership against the stored
 * user id.
 */
package com.prinotix.smartcart.data.repositories.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.common.roundToDecimals
import app.prefs.AppPreferences

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * from it, and any key missing from the JSON keeps its default. offerId is filled from the JSON
 * key shop_id, and component has no SerializedName, so Gson matches it by its field name.
 */
data class FeedItem(
    @SerializedName("country") val country: String? = "",
    @SerializedName("img") val img: String? = "",
    @SerializedName("link") @Expose val link: String? = "",
    // rating might also be null
    @SerializedName("rating") val rating: String? = "",
    @SerializedName("description") val description: String? = "",
    @SerializedName("created_at") val createdAt: String? = "",
    @SerializedName("title") val title: String? = null,
    @SerializedName("img_is_cropped") val imgIsCropped: Int? = 0,
    @SerializedName("updated_at") val updatedAt: String? = "",
    @SerializedName("price") val price: Double? = 0.0,
    @SerializedName("parser_shop_id") val parserShopId: Int? = 0,
    @SerializedName("pivot") val pivot: Pivot? = Pivot(0, 0),
    @SerializedName("link_hash") val linkHash: String? = "",
    @SerializedName("our_rating") val ourRating: String? = "",
    @SerializedName("currency") val currency: String? = "",
    @SerializedName("id") val id: Int? = 0,
    @SerializedName("brand") val brand: String? = "",
    @SerializedName("seller_id") val sellerId: String? = "",
    @SerializedName("parse_enable") val parseEnable: Int? = 0,
    @SerializedName("images") val images: String? = "",
    @SerializedName("characteristics") val characteristics: String? = "",
    @SerializedName("shop_id") val offerId: Int? = 0,
    @SerializedName("offer_name") val offerName: String? = null,
    @SerializedName("orders_count") val ordersCount: String? = "",
    @SerializedName("metacommerce_id") val metacommerceId: String? = "",
    @SerializedName("bad_link") val badLink: Int? = 0,
    @SerializedName("category") val category: String? = "",
    @SerializedName("link_slug") val linkSlug: String? = "",
    @SerializedName("reviews_count") val reviewsCount: String? = "",
    @SerializedName("aff_link") @Expose var aff_link: String? = "",
    val component: String = "collection_screen"
) : Parcelable {
    // Set after construction. None of the three body properties below is written to the parcel, so
    // an item rebuilt by CREATOR starts again at 0 or an empty list.
    var position: Int = 0
    // isOwnedByCurrentUser compares this with the stored preference id. It is not part of equals
    // or hashCode, so two items that differ only here are equal.
    var userId: Int = 0
    var productsId: List<String> = emptyList<String>().toMutableList()

    // The shop app's deep link, when the server sends one; it goes to the shop as Deeplink.
    @SerializedName("deeplink") var deeplink: String? = null

    // Rounds price with roundToDecimals(2), then appends a space and the currency. A null price or
    // a null currency shows up in the result as the word null.
    fun formatPrice(): String = price?.roundToDecimals(2).toString() + " " + currency
    fun titleOrEmpty(): String {
        return title ?: ""
    }
    // The Elvis operator binds tighter than &&, so a missing stored id gives false and the pivot
    // is never checked. Otherwise the stored id goes through Integer.parseInt, which throws
    // NumberFormatException on non-numeric text. Example: stored "42", userId 42 and pivot
    // collectionId 7 gives true; collectionId 0 or a null pivot gives false.
    fun isOwnedByCurrentUser(): Boolean {
        return AppPreferences().getUserId()?.let { userId == Integer.parseInt(it) } ?: false &&
                pivot?.collectionId != null && pivot?.collectionId != 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * runtime looks for it.
         */
        @field:JvmField
        val CREATOR: Parcelable.Creator<FeedItem> = object : Parcelable.Creator<FeedItem> {
            // Reads in exactly the order writeToParcel writes. Kotlin evaluates arguments left to
            // right, so each inline flag read is followed by its own value read. The final string,
            // component, is forced non-null with !! and throws if the parcel holds null there.
            override fun createFromParcel(source: Parcel): FeedItem = FeedItem(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else Pivot.CREATOR.createFromParcel(source),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()!!
            )
            // Slots start as null until the framework fills them.
            override fun newArray(size: Int): Array<FeedItem?> = arrayOfNulls(size)
        }
    }

    // 0 means the written contents hold no file descriptors.
    override fun describeContents() = 0

    // writeString accepts null, so strings need no flag. Each nullable Int, Double or Pivot gets a
    // 1 followed by its value, or a lone 0 when null. Any reordering here must be mirrored in
    // createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int)  = with(dest) {
        writeString(country)
        writeString(img)
        writeString(link)
        writeString(rating)
        writeString(description)
        writeString(createdAt)
        writeString(title)
        // Example: imgIsCropped 1 writes the ints 1 then 1, while null writes only 0. The reader
        // turns that 0 back into null without reading a value.
        if (imgIsCropped == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(imgIsCropped)
        }
        writeString(updatedAt)
        if (price == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(price)
        }
        if (parserShopId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(parserShopId)
        }
        if (pivot == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The nested ref writes its fields inline right after its flag, and
            // Pivot.CREATOR reads them back at the same point in the stream.
            pivot.writeToParcel(dest, flags)
        }
        writeString(linkHash)
        writeString(ourRating)
        writeString(currency)
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        writeString(brand)
        writeString(sellerId)
        if (parseEnable == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(parseEnable)
        }
        writeString(images)
        writeString(characteristics)
        if (offerId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(offerId)
        }
        writeString(offerName)
        writeString(ordersCount)
        writeString(metacommerceId)
        if (badLink == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(badLink)
        }
        writeString(category)
        writeString(linkSlug)
        writeString(reviewsCount)
        writeString(aff_link)
        // component comes last and its type is non-null, which the !! on the final read relies on.
        writeString(component)
    }

    // Compares each of the 31 constructor properties, the same set that hashCode folds, so equal
    // items hash alike. position, userId, productsId and deeplink are not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedItem) return false

        if (country != other.country) return false
        if (img != other.img) return false
        if (link != other.link) return false
        if (rating != other.rating) return false
        if (description != other.description) return false
        if (createdAt != other.createdAt) return false
        if (title != other.title) return false
        if (imgIsCropped != other.imgIsCropped) return false
        if (updatedAt != other.updatedAt) return false
        if (price != other.price) return false
        if (parserShopId != other.parserShopId) return false
        if (pivot != other.pivot) return false
        if (linkHash != other.linkHash) return false
        if (ourRating != other.ourRating) return false
        if (currency != other.currency) return false
        if (id != other.id) return false
        if (brand != other.brand) return false
        if (sellerId != other.sellerId) return false
        if (parseEnable != other.parseEnable) return false
        if (images != other.images) return false
        if (characteristics != other.characteristics) return false
        if (offerId != other.offerId) return false
        if (offerName != other.offerName) return false
        if (ordersCount != other.ordersCount) return false
        if (metacommerceId != other.metacommerceId) return false
        if (badLink != other.badLink) return false
        if (category != other.category) return false
        if (linkSlug != other.linkSlug) return false
        if (reviewsCount != other.reviewsCount) return false
        if (aff_link != other.aff_link) return false
        if (component != other.component) return false

        return true
    }

    // Folds each property in equals order as result = 31 * result + hash, with null counting as 0.
    // Int overflow simply wraps.
    override fun hashCode(): Int {
        var result = country?.hashCode() ?: 0
        result = 31 * result + (img?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (imgIsCropped?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (parserShopId?.hashCode() ?: 0)
        result = 31 * result + (pivot?.hashCode() ?: 0)
        result = 31 * result + (linkHash?.hashCode() ?: 0)
        result = 31 * result + (ourRating?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (sellerId?.hashCode() ?: 0)
        result = 31 * result + (parseEnable?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (characteristics?.hashCode() ?: 0)
        result = 31 * result + (offerId?.hashCode() ?: 0)
        result = 31 * result + (offerName?.hashCode() ?: 0)
        result = 31 * result + (ordersCount?.hashCode() ?: 0)
        result = 31 * result + (metacommerceId?.hashCode() ?: 0)
        result = 31 * result + (badLink?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (linkSlug?.hashCode() ?: 0)
        result = 31 * result + (reviewsCount?.hashCode() ?: 0)
        result = 31 * result + (aff_link?.hashCode() ?: 0)
        result = 31 * result + component.hashCode()
        return result
    }

    // Lists only the constructor properties, under the label ProductDataItem; the body properties
    // do not appear.
    override fun toString(): String =
        "ProductDataItem(country=$country, img=$img, link=$link, rating=$rating, " +
                "description=$description, createdAt=$createdAt, title=$title, imgIsCropped=$imgIsCropped, " +
                "updatedAt=$updatedAt, price=$price, parserShopId=$parserShopId, pivot=$pivot, " +
                "linkHash=$linkHash, ourRating=$ourRating, currency=$currency, id=$id, brand=$brand, " +
                "sellerId=$sellerId, parseEnable=$parseEnable, images=$images, " +
                "characteristics=$characteristics, offerId=$offerId, offerName=$offerName, " +
                "ordersCount=$ordersCount, metacommerceId=$metacommerceId, badLink=$badLink, " +
                "category=$category, linkSlug=$linkSlug, reviewsCount=$reviewsCount, aff_link=$aff_link, " +
                "component=$component)"

    fun imageUrl() =
        img?.let {
            if (it.startsWith("http:https")) it.replace("http:https", "https")
            else it
        } ?: ""

    // A missing offer_name becomes an empty string, as titleOrEmpty does for title.
    fun safeOfferName(): String = offerName ?: ""

}
