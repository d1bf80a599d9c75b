/*
 * Replaces the screen's profile with the one carried by a ProfileChange event and emits the new
 * state, keeping the current content type.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import android.util.Log
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsEvent
import com.prinotix.smartcart.ui.screens.mycollections.models.MyCollectionsState
import com.prinotix.smartcart.ui.screens.mycollections.models.UserProfile

class ProfileChangeAction(
    private val event: MyCollectionsEvent.ProfileChange,
    private val state: MyCollectionsState.ScreenState,
    private val model: MyCollectionsViewModel,
) {
    suspend operator fun invoke() {
        // Only the profile and content type are set, so the state's other fields take their
        // defaults. The fourth UserProfile argument is passed as null.
        val newState = MyCollectionsState.ScreenState(
            userProfile = UserProfile(
                name = event.profile.name,
                avatar = event.profile.avatar,
                id = event.profile.id,
                null
            ),
            contentType = state.contentType
        )
        Log.e("VIEW_MODEL", "EMIT")
        model.myCollectionState.emit(newState)
    }
}
