/*
 * Adapts a three-argument like callback to the four-argument form by inserting the row index
 * captured at construction.
 */
package com.prinotix.smartcart.ui.screens.answer.views

class LikeClickAdapter(
    private val callback: (isOpen: Int, commentId: Int, index: Int, isLiked: Boolean) -> Unit,
    private val index: Int
) : (Int, Int, Boolean) -> Unit {
    fun onLikeClick(isOpen: Int, commentId: Int, isLiked: Boolean) {
        callback(isOpen, commentId, index, isLiked)
    }

    override fun invoke(isOpen: Int, commentId: Int, isLiked: Boolean) {
        onLikeClick(isOpen, commentId, isLiked)
    }
}
