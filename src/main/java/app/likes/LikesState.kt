/*
 * Likes are either empty or a loaded list of LikeItem entries.
 */
package app.likes

import com.prinotix.smartcart.data.repositories.likes.LikeItem

sealed class LikesState {
    object LikesEmpty : LikesState()
    class LikesLoaded(val likesList: List<LikeItem>) : LikesState()
}
