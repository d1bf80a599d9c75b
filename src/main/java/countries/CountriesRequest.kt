/*
 * Asks for the country list with the given token, plus the common fields AppInfo adds.
 */
package countries

import app.info.AppInfo

class CountriesRequest(private val token: String?) : AppInfo()
