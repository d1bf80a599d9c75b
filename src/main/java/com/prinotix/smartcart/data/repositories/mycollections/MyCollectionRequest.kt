/*
 * Holds an amount, 20 by default, and a token read from AppPreferences unless one is passed.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import app.prefs.AppPreferences
import app.info.AppInfo

class MyCollectionRequest constructor(
    private val amount: Int = 20,
    private val token: String? = AppPreferences().userToken
) : AppInfo()
