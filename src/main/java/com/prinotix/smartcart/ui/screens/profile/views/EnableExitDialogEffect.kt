/*
 * Shows the exit dialog by passing true to setExitDialogVisibleFromUi with the given state.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.runtime.MutableState

// Открываем диалоговое окно выхода
internal fun EnableExitDialogEffect(showExitDialog: MutableState<Boolean>) {
    setExitDialogVisibleFromUi(showExitDialog, true)
}
