/*
 * Holds a token and an item id, both required and non-null.
 */
package com.prinotix.smartcart.data.repositories.mycollection

import app.info.AppInfo

class ItemRequest(
        private val token: String,
        private val item_id: String
) : AppInfo()
