/*
 * Holds one ApiManager instance privately, and no member exposes it.
 */
package api.holder

import B8.ApiManager

class ApiManagerHolder(private val apiManager: ApiManager)
