/*
 * Closed set of subscription states, so a when over SubscriptionState can cover every case without
 * an else branch.
 */
package subscriptions.state

import com.prinotix.smartcart.data.repositories.subscription.SubscriberItem
import com.prinotix.smartcart.data.repositories.subscription.SubscriptionItem
import com.prinotix.smartcart.data.repositories.subscription.UserPage
import androidx.navigation.NavController

sealed class SubscriptionState {

    object Initial: SubscriptionState()
    class Message(val text: String): SubscriptionState()

    /**
     * Each click case bundles the clicked item, an index and a NavController, so one value carries
     * everything a handler receives.
     */
    class SubscriberClick(
        val subscriberItem: SubscriberItem,
        val index: Int,
        val navController: NavController
    ): SubscriptionState()

    class SubscriptionClick(
        val subscriptionItem: SubscriptionItem,
        val index: Int,
        val navController: NavController
    ): SubscriptionState()

    class SubscribeOpen(val subscribeOpenModel: UserPage): SubscriptionState()
}
