package country

/**
 * A country of the list: its code (e.g. "US") and its name.
 */
data class CountryItem(val code: String = "", val name: String = "")
