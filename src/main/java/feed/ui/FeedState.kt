package feed.ui

import com.prinotix.smartcart.data.repositories.feed.FeedDataItem

sealed class FeedState {
    object Initial : FeedState()
    /**
     * The protected constructor means Idle cannot be created from outside this class.
     */
    class Idle protected constructor() : FeedState()
    /**
     * Every field has a default, so Loaded() describes page 1, not loading, an empty list and no
     * snack shown.
     */
    class Loaded(
        val snackError: SnackState = SnackState(),
        val page: Int = 1,
        val isLoading: Boolean = false,
        val feedList: List<FeedDataItem> = emptyList(),
        private val hasNewNotifications: Boolean = false
    ) : FeedState()

    class Failed : FeedState()
}
