/*
 * Holds the user id, token and flag for the subscription call, with no getters.
 */
package com.prinotix.smartcart.data.repositories.author

class SubscriptionRequest(
    private val user_id: String,
    private val token: String,
    private val flag: String
)
