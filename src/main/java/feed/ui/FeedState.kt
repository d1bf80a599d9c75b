/*
 * A closed set of states where only Loaded carries data; its defaults give page 1, not loading, an
 * empty list and a hidden snack.
 */
package feed.ui

import com.prinotix.smartcart.data.repositories.feed.FeedDataItem

sealed class FeedState {
    object Initial : FeedState()
    /** The meet form (birthdate and gender) before the feed. */
    class Idle : FeedState()
    class Loaded(
        val snackError: SnackState = SnackState(),
        val page: Int = 1,
        val isLoading: Boolean = false,
        val feedList: List<FeedDataItem> = emptyList(),
        private val hasNewNotifications: Boolean = false
    ) : FeedState()

    class Failed : FeedState()
}
