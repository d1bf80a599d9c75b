/*
 * Renders the subscriptions screen by observing the view model's state and switching between a
 * full-screen loader and the loaded content. User actions in the content become SubscriptionState
 * events for the view model's onEvent, or direct navigation calls. Each action runs in a coroutine
 * tied to this composition. When the composable enters composition, a launched effect sends a
 * SubscribeOpen event carrying the page model.
 */
package com.prinotix.smartcart.ui.screens.subscribtion

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.prinotix.smartcart.data.repositories.subscription.UserPage
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import com.prinotix.smartcart.ui.screens.subscribtion.views.SubscriptionScreen as SubscriptionScreenContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import subscriptions.state.SubscriptionState
import subscriptions.state.SubscriptionsState

@Composable
fun SubscriptionScreen(
    subscriptionViewModel: SubscriptionViewModel,
    navController: NavController,
    subscribeOpenModel: UserPage,
) {
    // Reading this State's value inside the when makes the screen recompose whenever the view
    // model publishes a new state.
    val subscriptionsState = subscriptionViewModel.subscriptionState.collectAsState()
    // Coroutines launched from this scope are cancelled when the screen leaves composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    when (subscriptionsState.value) {
        is SubscriptionsState.Empty -> {
            showLoadingView(
                modifier = Modifier
                    .fillMaxSize()
            )
        }

        is SubscriptionsState.Loaded -> {
            // An explicit cast is needed because value is a property getter, so the compiler
            // cannot smart-cast it from the is check.
            val viewState = subscriptionsState.value as SubscriptionsState.Loaded

            SubscriptionScreenContent(
                subscribersList = viewState.subscribersList,
                subscriptionsList = viewState.subscriptionsList,
                subscriptionState = viewState,
                onItemClick = {
                    coroutineScope.launch {
                        // Hands the selected author's id over to the "Author" destination
                        navController.currentBackStackEntry
                            ?.savedStateHandle
                            ?.set(
                                "author_user_id",
                                it,
                            )

                        // Order matters: after navigate runs, currentBackStackEntry becomes the
                        // Author entry, so the id must be stored on the current entry first.
                        navController.navigate("Author")
                    }
                },
                onSubscriptionClick = { subscriptionItem, pos ->
                    coroutineScope.launch {
                        // The NavController travels inside the event, so the view model decides
                        // any navigation for subscription clicks.
                        subscriptionViewModel.onEvent(
                            SubscriptionState.SubscriptionClick(
                                subscriptionItem,
                                pos,
                                navController,
                            ),
                        )
                    }
                },
                onSubscriberClick = { subscriberItem, pos ->
                    coroutineScope.launch {
                        subscriptionViewModel.onEvent(
                            SubscriptionState.SubscriberClick(
                                subscriberItem,
                                pos,
                                navController,
                            ),
                        )
                    }
                },
                onBackClick = {
                    coroutineScope.launch {
                        navController.navigateUp()
                    }
                },
                onTextSearch = {
                    coroutineScope.launch {
                        // Each change of the search text sends a Message event carrying the text
                        // typed so far.
                        subscriptionViewModel.onEvent(SubscriptionState.Message(it))
                    }
                },
                onClearSearch = {
                    coroutineScope.launch {
                        // Clearing the search sends the Initial event rather than an empty
                        // Message.
                        subscriptionViewModel.onEvent(SubscriptionState.Initial)
                    }
                },
                page = subscribeOpenModel.getPageValue(),
            )
        }
    }

    // The Unit key runs this only on entering composition, not on each recomposition, and effects
    // run after the first composition has drawn the current state.
    LaunchedEffect(Unit) {
        subscriptionViewModel.onEvent(SubscriptionState.SubscribeOpen(subscribeOpenModel))
    }
}
