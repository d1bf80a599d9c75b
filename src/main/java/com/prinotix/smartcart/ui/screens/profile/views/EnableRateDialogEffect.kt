package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.runtime.MutableState

//Показываем диалоговое окно с оценкой приложения
internal fun EnableRateDialogEffect(showRateDialog: MutableState<Boolean>) {
    // Setting the flag to true makes the rate dialog show.
    setRateDialogVisibleFromUi(showRateDialog, true)
}
