/*
 * Holds a Gson-deserialized response whose optional data object carries fourteen string targeting
 * values, and turns it into an AdFoxTarget through target(). Every property is marked @Expose, so
 * a Gson instance set to skip unannotated fields still fills them.
 */
package ads.user

import com.google.gson.annotations.Expose as Exposed
import com.google.gson.annotations.SerializedName as JsonName

class AdFoxResponse {

    /**
     * Null when the response has no data object, in which case target() yields null without
     * reading any field.
     */
    @Exposed
    @JsonName("data")
    val data: AdfoxUserData? = null

    /**
     * The data as AdFox targeting keys 14 to 27, or null without data; reading it touches every
     * field, so a payload lacking one throws.
     */
    fun target(): AdFoxTarget? = data?.run {
        // Values go in by position, so this order must stay in step with the AdFoxTarget
        // parameters.
        AdFoxTarget(age, app, balance, collections, ext, friends, gender, items, lastOrder, level,
            orders, parcels, promocode, reviews)
    }

    /**
     * Gson fills these lateinit properties by reflection; a key missing from the JSON leaves its
     * property uninitialized rather than null.
     */
    class AdfoxUserData {
        @Exposed
        @JsonName("ADFOX_USER_AGE")
        lateinit var age: String

        @Exposed
        @JsonName("ADFOX_USER_APP")
        lateinit var app: String

        @Exposed
        @JsonName("ADFOX_USER_BALANCE")
        lateinit var balance: String

        @Exposed
        @JsonName("ADFOX_USER_COLLECTIONS")
        lateinit var collections: String

        @Exposed
        @JsonName("ADFOX_USER_EXT")
        lateinit var ext: String

        @Exposed
        @JsonName("ADFOX_USER_FRIENDS")
        lateinit var friends: String

        @Exposed
        @JsonName("ADFOX_USER_GENDER")
        lateinit var gender: String

        @Exposed
        @JsonName("ADFOX_USER_ITEMS")
        lateinit var items: String

        @Exposed
        @JsonName("ADFOX_USER_LAST_ORDER")
        lateinit var lastOrder: String

        @Exposed
        @JsonName("ADFOX_USER_LEVEL")
        lateinit var level: String

        @Exposed
        @JsonName("ADFOX_USER_ORDERS")
        lateinit var orders: String

        @Exposed
        @JsonName("ADFOX_USER_PARCELS")
        lateinit var parcels: String

        @Exposed
        @JsonName("ADFOX_USER_PROMOCODE")
        lateinit var promocode: String

        @Exposed
        @JsonName("ADFOX_USER_REVIEWS")
        lateinit var reviews: String
    }
}
