/*
 * Suspending helper that does nothing but call i on the given o0_2 state.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import R.o0_2

private suspend fun hideBottomSheetEffect(
    bottomSheetState: o0_2,
) {
    bottomSheetState.i()
}
