/*
 * Request holding a token, an item id and an optional collection id, extending AppInfo.
 */
package com.prinotix.smartcart.data.repositories.product

import app.info.AppInfo

class ItemCollectionRequest(private val token: String, private val item_id: String, private val collection_id: String?) : AppInfo()
