/*
 * Hides the rate dialog by passing false to setRateDialogVisibleFromUi with the given state.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.runtime.MutableState

//Отключаем диалоговое окно
internal fun DisableRateDialogEffect(showRateDialog: MutableState<Boolean>) {
    setRateDialogVisibleFromUi(showRateDialog, false)
}
