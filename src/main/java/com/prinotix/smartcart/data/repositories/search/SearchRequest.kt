/*
 * Pairs a query with the user token, read from preferences by default.
 */
package com.prinotix.smartcart.data.repositories.search

import app.prefs.AppPreferences

class SearchRequest(
    private val token: String? = AppPreferences().getUserToken(),
    private val query: String
)
