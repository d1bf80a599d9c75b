/*
 * Holds the country list; items is null when the answer has none.
 */
package countries

import country.CountryItem

class CountriesResponse(val items: List<CountryItem>? = null)
