/*
 * Fixes the index as the third argument, so a two-argument send handler forwards (p1, comment,
 * index).
 */
package com.prinotix.smartcart.ui.screens.collections.views

class CommentSendAdapter(
    private val onCommentSend: (Int, String, Int) -> Unit,
    private val index: Int,
) : Function2<Int, String, Unit> {

    override fun invoke(p1: Int, comment: String) {
        onCommentSend(p1, comment, index)
    }
}
