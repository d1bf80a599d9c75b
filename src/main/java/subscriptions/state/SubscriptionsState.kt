/*
 * Two-case state for subscription lists: Empty, or Loaded with subscribers, subscriptions, their
 * counts and a user name.
 */
package subscriptions.state

import com.prinotix.smartcart.data.repositories.subscription.SubscriberItem
import com.prinotix.smartcart.data.repositories.subscription.SubscriptionItem

sealed class SubscriptionsState {

    object Empty: SubscriptionsState()

    /**
     * Counts are separate fields and are not derived from the list sizes; both filter flags
     * default to false when omitted.
     */
    class Loaded(
        val subscribersList: List<SubscriberItem>,
        val subscriptionsList: List<SubscriptionItem>,
        val subscriptionsCount: Int,
        val subscribersCount: Int,
        val userName: String,
        val isEmptyResultsForFilter: Boolean = false,
        val isEmptyResultsForFilterSubscriptions: Boolean = false
    ): SubscriptionsState()
}
