/*
 * Maps the JSON body of one offer onto a Kotlin object through Gson, which pairs each property
 * with the key named in its @SerializedName annotation. Every property is nullable and defaults to
 * null. A key that is absent from the reply, or sent as JSON null, leaves that property null, so
 * callers must null-check each read.
 */
package com.prinotix.smartcart.data.repositories.product

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson can use to create the instance before filling in fields. Numeric-looking values such
 * as id, rate, offer_percent, popularity and reviews_count are typed String, so they are kept as
 * text and callers must parse them. Properties typed Any? and the List<Any?> elements get Gson's
 * generic shapes: objects become maps, arrays become lists and numbers become Double, so a 5
 * inside coupons reads back as 5.0. Only display_percent_json is bound to a dedicated nested type.
 */
data class OfferData(
  @SerializedName("category_name")
  val categoryName: String? = null,
  @SerializedName("is_favorite")
  val isFavorite: Boolean? = null,
  @SerializedName("how_to_activate_ios")
  val howToActivateIos: String? = null,
  @SerializedName("promotion_img")
  val promotionImg: Any? = null,
  @SerializedName("geo_location_active")
  val geoLocationActive: Int? = null,
  @SerializedName("page_title")
  val pageTitle: String? = null,
  @SerializedName("logo_cdn")
  val logoCdn: String? = null,
  @SerializedName("user_percent_currency")
  val userPercentCurrency: String? = null,
  @SerializedName("offer_percent_currency")
  val offerPercentCurrency: String? = null,
  @SerializedName("link")
  val link: String? = null,
  @SerializedName("image_cover_json")
  val imageCoverJson: Any? = null,
  @SerializedName("percentage_of_category_list_json")
  val percentageOfCategoryListJson: String? = null,
  @SerializedName("cashback_list_json")
  val cashbackListJson: List<Any?>? = null,
  @SerializedName("aff_link")
  val affLink: String? = null,
  @SerializedName("aff_link_mobile")
  val affLinkMobile: String? = null,
  @SerializedName("app_activate_info")
  val appActivateInfo: Any? = null,
  @SerializedName("provider")
  val provider: String? = null,
  @SerializedName("offer_domain")
  val offerDomain: String? = null,
  @SerializedName("rate")
  val rate: String? = null,
  @SerializedName("coupons")
  val coupons: List<Any?>? = null,
  @SerializedName("how_to_activate_android")
  val howToActivateAndroid: String? = null,
  @SerializedName("user_max_percent")
  val userMaxPercent: String? = null,
  @SerializedName("popularity")
  val popularity: String? = null,
  @SerializedName("seo_description")
  val seoDescription: String? = null,
  @SerializedName("seo_text")
  val seoText: String? = null,
  @SerializedName("logo_is_cropped")
  val logoIsCropped: String? = null,
  @SerializedName("logo")
  val logo: String? = null,
  @SerializedName("page_title_flag")
  val pageTitleFlag: String? = null,
  @SerializedName("id")
  val id: String? = null,
  @SerializedName("js_item_selectors_mobile")
  val jsItemSelectorsMobile: String? = null,
  @SerializedName("offer_percent")
  val offerPercent: String? = null,
  @SerializedName("user_min_percent")
  val userMinPercent: String? = null,
  @SerializedName("user_percent")
  val userPercent: String? = null,
  @SerializedName("active")
  val active: String? = null,
  @SerializedName("display_percent_json")
  val displayPercentJson: DisplayPercentJson? = null,
  @SerializedName("offer_name")
  val offerName: String? = null,
  @SerializedName("seo_title")
  val seoTitle: String? = null,
  @SerializedName("user_percent_concat")
  val userPercentConcat: String? = null,
  @SerializedName("cashback_link_on")
  val cashbackLinkOn: String? = null,
  @SerializedName("user_max_percent_mult")
  val userMaxPercentMult: String? = null,
  @SerializedName("end_http")
  val endHttp: String? = null,
  @SerializedName("percent_prefix")
  val percentPrefix: String? = null,
  @SerializedName("incr_data")
  val incrData: Any? = null,
  @SerializedName("conditions")
  val conditions: List<Any?>? = null,
  @SerializedName("description_json")
  val descriptionJson: List<String>? = null,
  @SerializedName("end_http_mobile")
  val endHttpMobile: String? = null,
  @SerializedName("reviews_count")
  val reviewsCount: String? = null
)
