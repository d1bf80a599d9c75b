package com.prinotix.smartcart.data.repositories.collections

import app.prefs.AppPreferences
import app.info.AppInfo

/**
 * The defaults ask for 40 items of type get_user_collections; the token is read from preferences
 * each time an instance is built.
 */
class CollectionsRequest(
    private val userId: String,
    private val requestType: String = REQUEST_TYPE,
    private val amount: String = "40",
    private val token: String? = AppPreferences().getUserToken(),
    // The collection asked for: a shared link names it without its owner, whose id is then empty.
    private val collectionId: String? = null
) : AppInfo() {
    companion object {
        private const val REQUEST_TYPE = "get_user_collections"
    }
}
