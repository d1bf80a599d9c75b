/*
 * Adapts a row's three-argument like callback to the four-argument one by inserting the row index
 * third. For example, (5, 42, true) with index 3 becomes (5, 42, 3, true).
 */
package com.prinotix.smartcart.ui.screens.comments.views

internal class LikeClickHandler(
    private val onLikeClick: (Int, Int, Int, Boolean) -> Unit,
    private val index: Int
) : (Int, Int, Boolean) -> Unit {

    override fun invoke(itemPosition: Int, itemId: Int, isAuthor: Boolean) {
        onLikeClick(itemPosition, itemId, index, isAuthor)
    }
}
