/*
 * Hides the exit dialog by passing false to setExitDialogVisibleFromUi with the given state.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.runtime.MutableState

//Отключаем диалоговое окно выхода
internal fun DisableExitDialogEffect(showExitDialog: MutableState<Boolean>) {
    setExitDialogVisibleFromUi(showExitDialog, false)
}
