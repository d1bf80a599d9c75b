/*
 * Drives the subscribers and subscriptions screen for one profile: onEvent sends each
 * SubscriptionState event to a handler, which launches a coroutine in viewModelScope and emits a
 * SubscriptionsState.Loaded into a StateFlow. Opening the screen stores the profile's userId and
 * userName, fetches both lists with the saved token, and caches them in mutable fields. Follow
 * clicks call the repository, change the clicked item in place and re-emit from the cache. Search
 * filters the cached lists without storing the result, and the Initial event re-emits the full
 * lists. The other events rely on the open event having filled userId and the cached lists first.
 */
package com.prinotix.smartcart.ui.screens.subscribtion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.isOne
import app.prefs.AppPreferences
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult
import com.prinotix.smartcart.data.repositories.subscription.SubscriberItem
import com.prinotix.smartcart.data.repositories.subscription.SubscriptionItem
import com.prinotix.smartcart.data.repositories.subscription.SubscriptionRepository
import com.prinotix.smartcart.data.repositories.subscription.TokenRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import subscriptions.state.SubscriptionState
import subscriptions.state.SubscriptionsState
import java.util.Locale

class SubscriptionViewModel(
    private val subscriptionRepository: SubscriptionRepository
): ViewModel() {

    /**
     * Starts as Empty and stays Empty until the first successful load; the UI reads it through the
     * read-only subscriptionState.
     */
    private val _subscriptionState = MutableStateFlow<SubscriptionsState>(SubscriptionsState.Empty)
    val subscriptionState: StateFlow<SubscriptionsState> = _subscriptionState

    /**
     * Cache of the last fetched lists; click, search and clear handlers rebuild state from these
     * instead of fetching again.
     */
    var subscribersList = emptyList<SubscriberItem>()
    var subscriptionsList = emptyList<SubscriptionItem>()
    var userName = ""
    /**
     * Id of the profile being viewed, compared with the signed-in user's id to choose how
     * subscriptions are counted and whether the previous screen is notified.
     */
    var userId = ""

    fun onEvent(event: SubscriptionState) {
        when (event) {
            is SubscriptionState.SubscribeOpen -> {
                performLoadSubscribeInfo(event)
            }

            is SubscriptionState.SubscriptionClick -> {
                performOnSubscriptionCLick(event)
            }

            is SubscriptionState.SubscriberClick -> {
                performOnSubscriberCLick(event)
            }

            is SubscriptionState.Message -> {
                performSearch(event)
            }

            // Initial also clears a search: it re-emits the cached full lists and omits the filter
            // flags, so they take whatever defaults Loaded declares.
            SubscriptionState.Initial -> {
                performClearSearch()
            }
        }
    }

    private fun performClearSearch() {
        viewModelScope.launch {
            _subscriptionState.emit(
                SubscriptionsState.Loaded(
                    subscribersList = subscribersList,
                    subscriptionsList = subscriptionsList,
                    subscriptionsCount = countVisibleSubscriptions(),
                    subscribersCount = subscribersList.size,
                    userName = userName
                )
            )
        }
    }

    private fun performLoadSubscribeInfo(event: SubscriptionState.SubscribeOpen) {
        viewModelScope.launch {
            // Both values are stored before the request, so the emit below and
            // countVisibleSubscriptions already work with this profile.
            userId = event.subscribeOpenModel.getUserIdValue()
            userName = event.subscribeOpenModel.getUserNameValue()
            val token = AppPreferences().getUserToken()!!
            subscriptionRepository.getSubscribeInfo(
                subscribeRequest = TokenRequest(
                    token = token,
                    userId = userId
                )
            ).collect {
                // Only success results change anything; any other ApiResult from the flow is
                // ignored and the previous state stays shown.
                if (it is ApiResult.SuccessResult) {
                    subscribersList = it.data!!.subscriber
                    subscriptionsList = it.data.subscriptionsList

                    _subscriptionState.emit(
                        SubscriptionsState.Loaded(
                            subscribersList = subscribersList,
                            subscriptionsList = subscriptionsList,
                            subscriptionsCount = countVisibleSubscriptions(),
                            subscribersCount = subscribersList.size,
                            userName = userName
                        )
                    )
                }
            }
        }
    }

    private fun performOnSubscriberCLick(event: SubscriptionState.SubscriberClick) {
        viewModelScope.launch {
            val userIdSubscriber = event.subscriberItem.user?.id.toString()
            val token = AppPreferences().getUserToken()!!
            // The flag comes from the current state: isSubscribed passing isOne sends "unfollow",
            // anything else sends "follow".
            val subscribe = if(event.subscriberItem.user?.isSubscribed!!.isOne) "unfollow" else "follow"
            subscriptionRepository.subscribeToUser(
                SubscriptionRequest(
                    user_id = userIdSubscriber,
                    token = token,
                    flag = subscribe
                )
            ).collect {
                // On success the stored value is the reverse of before, 1 after "follow" and 0
                // after "unfollow", so a second click undoes the first.
                if (it is ApiResult.SuccessResult) {
                    // The flag is written into the clicked item itself, which the full list and a
                    // filtered list shown during a search share.
                    event.subscriberItem.user?.isSubscribed = if (subscribe == "follow") 1 else 0

                    // Emits the full cached lists, so a list filtered by an active search is
                    // replaced by the unfiltered one.
                    _subscriptionState.emit(
                        SubscriptionsState.Loaded(
                            subscribersList = subscribersList,
                            subscriptionsList = subscriptionsList,
                            subscriptionsCount = countVisibleSubscriptions(),
                            subscribersCount = subscribersList.size,
                            userName = userName
                        )
                    )

                    // Only on the signed-in user's own profile: a CollectionAddResult is put under
                    // "updateMyCollections" in the previous back-stack entry's SavedStateHandle
                    // for that screen to read; without a previous entry nothing is set.
                    if (userId == AppPreferences().getUserId()){
                        val updateResultNav = CollectionAddResult(
                            addedType = "silent_update",
                            isUpdate = true
                        )
                        event.navController.previousBackStackEntry?.savedStateHandle?.set("updateMyCollections", updateResultNav)
                    }
                }
            }
        }
    }

    private fun performOnSubscriptionCLick(event: SubscriptionState.SubscriptionClick) {
        viewModelScope.launch {
            val userIdSubscription = event.subscriptionItem.author.id.toString()
            val token = AppPreferences().getUserToken()!!
            // Unlike the subscriber click, a null isSubscribed here counts as not subscribed and
            // sends "follow".
            val subscribe = if(event.subscriptionItem.author.isSubscribed?.isOne == true) "unfollow" else "follow"
            subscriptionRepository.subscribeToUser(
                SubscriptionRequest(
                    user_id = userIdSubscription,
                    token = token,
                    flag = subscribe
                )
            ).collect {
                if (it is ApiResult.SuccessResult) {
                    // Written into the clicked item, so a filtered list updates the right row.
                    event.subscriptionItem.author.isSubscribed = if (subscribe == "follow") 1 else 0

                    _subscriptionState.emit(
                        SubscriptionsState.Loaded(
                            subscribersList = subscribersList,
                            subscriptionsList = subscriptionsList,
                            subscriptionsCount = countVisibleSubscriptions(),
                            subscribersCount = subscribersList.size,
                            userName = userName
                        )
                    )

                    // Same notification to the previous screen as in the subscriber click, again
                    // only on the user's own profile.
                    if (userId == AppPreferences().getUserId()){
                        val updateResultNav = CollectionAddResult(
                            addedType = "silent_update",
                            isUpdate = true
                        )
                        event.navController.previousBackStackEntry?.savedStateHandle?.set("updateMyCollections", updateResultNav)
                    }
                }
            }
        }
    }

    private fun performSearch(event: SubscriptionState.Message) {
        viewModelScope.launch {
            val searchQuery = event.text

            // Matching is a case-insensitive substring test, with both sides lowercased in the
            // default locale, so the query "An" matches "Joanna"; an empty query matches every
            // item.
            val filteredSubscriptions = subscriptionsList.filter {
                (it.author.getDisplayName().lowercase(Locale.getDefault())
                    .contains(searchQuery
                        .lowercase(Locale.getDefault()))
                )
            }
            val filteredSubscribers = subscribersList.filter {
                it.user?.getDisplayName()!!.lowercase(Locale.getDefault())
                    .contains(searchQuery.lowercase(Locale.getDefault()))
            }

            // The counts still come from the full cached lists, not the filtered ones, and the two
            // flags tell the UI which section had no match.
            _subscriptionState.emit(
                SubscriptionsState.Loaded(
                    subscribersList = filteredSubscribers,
                    subscriptionsList = filteredSubscriptions,
                    subscriptionsCount = countVisibleSubscriptions(),
                    subscribersCount = subscribersList.size,
                    userName = userName,
                    isEmptyResultsForFilter = filteredSubscribers.isEmpty(),
                    isEmptyResultsForFilterSubscriptions = filteredSubscriptions.isEmpty()
                )
            )
        }
    }

    // On the signed-in user's own profile only authors still followed are counted
    private fun countVisibleSubscriptions(): Int {
        // For example, with three followed authors on the user's own profile and one unfollowed
        // during this session, the count is 2; on another user's profile it stays 3 whatever the
        // flags say.
        if (userId == AppPreferences().getUserId()!!) return subscriptionsList.count { it.author.isSubscribed.isOne }
        return subscriptionsList.size
    }
}
