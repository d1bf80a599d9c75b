/*
 * Builds the web address for a dialog action and loads it as soon as the dialog is constructed.
 * The exact action "oauth" maps to the "oauth/authorize" path. Any other action maps to a path
 * under the same web domain that carries the Graph API version.
 */
package app.events

import android.net.Uri
import android.os.Bundle
import com.facebook.FacebookSdk

class AuthDialog(
    action: String,
    parameters: Bundle?
) : BaseWebDialog(action, parameters) {

    companion object {
        fun buildUrl(action: String, parameters: Bundle?): Uri {
            // For action "feed" the path is the Graph API version followed by "/dialog/feed".
            return if ("oauth" == action) {
                Utility.buildUri(
                    DomainConfig.getWebDomain(),
                    "oauth/authorize",
                    parameters
                )
            } else {
                Utility.buildUri(
                    DomainConfig.getWebDomain(),
                    "${FacebookSdk.getGraphApiVersion()}/dialog/$action",
                    parameters
                )
            }
        }
    }

    init {
        val params = parameters ?: Bundle()
        loadUrl(buildUrl(action, params))
    }
}
