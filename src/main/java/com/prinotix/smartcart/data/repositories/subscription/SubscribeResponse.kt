/*
 * Pairs the subscribers list with the subscriptions list from one JSON reply, each read from a
 * snake_case key.
 */
package com.prinotix.smartcart.data.repositories.subscription

import com.google.gson.annotations.SerializedName

data class SubscribeResponse(
    @SerializedName("subscribers_list")
    var subscriber: List<SubscriberItem>,
    @SerializedName("subscriptions_list")
    var subscriptionsList: List<SubscriptionItem>
)
