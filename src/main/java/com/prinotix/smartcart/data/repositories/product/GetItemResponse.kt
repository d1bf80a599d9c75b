/*
 * Gson model of an item whose isSellable check combines its status fields.
 */
package com.prinotix.smartcart.data.repositories.product

import com.google.gson.annotations.SerializedName

data class GetItemResponse(
    @SerializedName("is_affiliate")
    var isAffiliate: Boolean = false,

    @SerializedName("link")
    var link: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("offer_name")
    var offerName: String = "",

    @SerializedName("priceHistory")
    var priceHistory: String? = null,

    @SerializedName("active")
    var active: String? = null,

    @SerializedName("locale_active")
    var localeActive: Int? = null
) {
    /**
     * True only when active equals "active" and localeActive is 1; then an offer name containing
     * "aliexpress" returns isAffiliate, so "aliexpress" with isAffiliate false gives false, while
     * any other offer name gives true.
     */
    fun isSellable() = if (active == "active" && localeActive != null && localeActive == 1) {
        if ((offerName as String?)?.contains("aliexpress") == true) isAffiliate else true
    } else false
}
