/*
 * Clears the stored session and the collections database, then emits ClearedEvent so observers
 * learn the data is gone.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import session.SessionStore

class ResetAndEmitState(private val viewModel: MyCollectionsViewModel) {

    suspend operator fun invoke() {
        SessionStore().clear()
        viewModel.myCollectionsRepository.clearDatabase()
        viewModel.myCollectionState.emit(MyCollectionsState.ClearedEvent)
    }
}
