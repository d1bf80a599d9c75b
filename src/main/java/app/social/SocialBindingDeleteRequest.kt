/*
 * Holds network type and token, with the request type defaulting to deleting that social binding.
 */
package app.social

import app.info.AppInfo

class SocialBindingDeleteRequest(
    private val social_network_type: String,
    private val token: String,
    private val request_type: String = "delete_binding_to_the_social_network"
) : AppInfo()
