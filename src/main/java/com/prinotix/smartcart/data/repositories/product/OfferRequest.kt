/*
 * Carries a token, an offer id and the fixed "get_offer" request type, on top of AppInfo.
 */
package com.prinotix.smartcart.data.repositories.product

import app.info.AppInfo

class OfferRequest(
  private val token: String,
  private val offer_id: Int
) : AppInfo() {
  private val request_type = "get_offer"
}
