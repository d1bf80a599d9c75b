/*
 * The product id travels as a string, with AppInfo's common fields and the stored token.
 */
package saveproduct

import app.info.AppInfo
import app.prefs.AppPreferences

/**
 * Adds the product to the user's products.
 */
class SaveProductRequest(private val productId: String) : AppInfo() {
    private val token: String? = AppPreferences().userToken
}
