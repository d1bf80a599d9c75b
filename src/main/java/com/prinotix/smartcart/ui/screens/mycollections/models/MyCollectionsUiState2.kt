/*
 * Describes the top-level screen state. Idle and Cleared carry nothing, while LoadedState bundles
 * the profile attributes, inner collection state, page, loading flag and both snackbar states.
 */
package com.prinotix.smartcart.ui.screens.mycollections.models

import com.prinotix.smartcart.data.repositories.collections.UserProfile

sealed class MyCollectionsUiState2 {
    object Idle : MyCollectionsUiState2()
    object Cleared : MyCollectionsUiState2()

    /**
     * The defaults describe page 1, an inner Loading state and hidden snackbars.
     */
    class LoadedState(
        val profileState: ProfileAttributeState = ProfileAttributeState(),
        val type: MyCollectionsUiState = MyCollectionsUiState.Loading,
        val page: Int = 1,
        val isLoading: Boolean = false,
        val snackData: SnackData = SnackData(),
        val deleteSnackData: DeleteSnackData = DeleteSnackData(),
        private val userInformation: UserProfile = UserProfile()
    ) : MyCollectionsUiState2()
}
