/*
 * The fields go out under their property names, such as isPublic and itemsList.
 */
package collection

import app.info.AppInfo

/**
 * Saves a collection's title, description, visibility and product ids.
 */
class UpdateCollectionRequest(
    private val title: String?,
    private val description: String?,
    private val isPublic: Boolean,
    private val itemsList: List<String>,
    @Transient private val userToken: String?,
    private val collectionId: Int?
) : AppInfo() {
    /**
     * userToken is transient, so its value goes out only as token.
     */
    private val token: String? = userToken
}
