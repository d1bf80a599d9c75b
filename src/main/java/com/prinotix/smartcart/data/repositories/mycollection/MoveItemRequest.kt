/*
 * Holds a flag, an item id and a source collection id, plus a token read from AppPreferences at
 * construction unless passed.
 */
package com.prinotix.smartcart.data.repositories.mycollection

import app.prefs.AppPreferences
import app.info.AppInfo

class MoveItemRequest(
        private val token: String? = AppPreferences().userToken,
        private val flag: String,
        private val item_id: String,
        private val from_collection_id: String
) : AppInfo()
