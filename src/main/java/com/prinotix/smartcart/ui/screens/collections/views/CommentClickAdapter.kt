/*
 * Binds a collection list and an index so that a comment callback needing a collection id can be
 * passed as a one-argument click handler.
 */
package com.prinotix.smartcart.ui.screens.collections.views

import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem

class CommentClickAdapter(
    private val onCommentClick: (com.prinotix.smartcart.data.repositories.comments.CommentDataItem, Int) -> Unit,
    private val collectionsList: List<UserCollectionData>,
    private val index: Int,
) : (CommentDataItem) -> Unit {

    override fun invoke(it: CommentDataItem) {
        // The id is read at click time, so a null id throws, as does an index outside the list.
        onCommentClick(it, collectionsList[index].id!!)
    }
}
