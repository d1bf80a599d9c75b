/*
 * Holds a collection id and a token that, unless passed, is read from AppPreferences at
 * construction.
 */
package com.prinotix.smartcart.data.repositories.mycollection

import app.prefs.AppPreferences
import app.info.AppInfo

class CollectionRequest(
        private val token: String? = AppPreferences().userToken,
        private var collection_id: String
) : AppInfo()
