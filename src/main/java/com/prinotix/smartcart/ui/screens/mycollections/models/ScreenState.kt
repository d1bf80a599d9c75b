/*
 * Lists the screen states: four stateless objects, plus three selection cases that carry a profile
 * state, a nullable product id or a collection back-stack result.
 */
package com.prinotix.smartcart.ui.screens.mycollections.models

import com.prinotix.smartcart.data.repositories.mycollection.CollectionAddResult

sealed class ScreenState() {
    object Initial : ScreenState()
    object Refreshing : ScreenState()
    object Empty : ScreenState()
    object Error : ScreenState()
    class ProfileSelected(val profileState: ProfileAttributeState) : ScreenState()
    class ProductSelected(val productId: Int?) : ScreenState()
    class BackStackSelected(val myCollectionBackStackData: CollectionAddResult) : ScreenState()
}
