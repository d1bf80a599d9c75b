/*
 * Wraps a reply that holds the offer body under "data", plus a private "get_offer" string.
 */
package com.prinotix.smartcart.data.repositories.product

import com.google.gson.annotations.SerializedName

data class OfferResponse(
  @SerializedName("data")
  val data: OfferData? = null,
  @SerializedName("get_offer")
  private val getOffer: String? = null
)
