/*
 * Stand-in for the VK SDK's sign-in result types (see com.vk.api.sdk.VK): called members only.
 */
package com.vk.api.sdk.auth

/**
 * Three scopes only; the real VKScope has many more.
 */
enum class VKScope { WALL, EMAIL, OFFLINE }

class VKAccessToken(val userId: String?, val accessToken: String, val email: String?)

sealed class VKAuthenticationResult {
    class Success(val token: VKAccessToken) : VKAuthenticationResult()

    class Failed(val exception: Exception) : VKAuthenticationResult()
}
