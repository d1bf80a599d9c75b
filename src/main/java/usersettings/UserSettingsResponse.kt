/*
 * The server fills the e-mail, the country code and the four link flags. The flags and countryName
 * are var, so they can change after parsing, as the user links or unlinks a network or a country
 * name is resolved.
 */
package usersettings

import countries.CountriesResponse

/**
 * The user's settings: e-mail, country code and which social networks are linked. countries and
 * countryName are filled in by the app from the country list.
 */
class UserSettingsResponse(
    val email: String? = null,
    val country: String? = null,
    var countryName: String? = null,
    var vk: Boolean = false,
    var facebook: Boolean = false,
    var odnoklassniki: Boolean = false,
    var google: Boolean = false
) {
    @Transient
    var countries: CountriesResponse? = null

    /**
     * These getters read the same flags, so a change to a flag shows in them at once.
     */
    val isVkConnected: Boolean get() = vk
    val isFacebookConnected: Boolean get() = facebook
    val isOdnoklassnikiConnected: Boolean get() = odnoklassniki
    val isGoogleConnected: Boolean get() = google
}
