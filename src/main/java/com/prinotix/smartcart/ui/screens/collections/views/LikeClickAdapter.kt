/*
 * Inserts the bound index as the third argument: invoke(7, true, 3) with index 2 calls
 * onLikeClick(7, true, 2, 3).
 */
package com.prinotix.smartcart.ui.screens.collections.views

class LikeClickAdapter(
    private val onLikeClick: (Int, Boolean, Int, Int) -> Unit,
    private val index: Int,
) : Function3<Int, Boolean, Int, Unit> {

    override fun invoke(p1: Int, p2: Boolean, p3: Int) {
        onLikeClick(p1, p2, index, p3)
    }
}
