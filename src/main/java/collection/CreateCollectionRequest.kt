/*
 * Gson sends the fields under their property names; only the token goes out under a different
 * name.
 */
package collection

import app.info.AppInfo

/**
 * A new collection: title, description, status (true: public) and the ids of its products;
 * userId carries the user's token.
 */
class CreateCollectionRequest(
    private val title: String?,
    private val description: String?,
    private val status: Boolean,
    private val products: List<String>,
    @Transient private val userId: String?
) : AppInfo() {
    /**
     * userId is transient, which Gson skips by default, so its value goes out once, under the name
     * token.
     */
    private val token: String? = userId
}
